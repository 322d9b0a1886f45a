package parallel

import java.util.concurrent.ExecutorService

/**
 * Runs the job that [f] builds; when that job or one of its children throws, the pool calls
 * [cancelWith] and this job's result is [cancel] of the throwable instead.
 */
class CancellableJob<T>(private val cancel: (Throwable) -> T, private val f: (Scheduler) -> Parallel<T>) : Parallel<T>() {
    private var job: Parallel<T>? = null

    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun done() = job?.done() == true

    override fun getResult(): T = job!!.getResult()

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> = listOf(f(Scheduler).also { job = it })

    internal fun cancelWith(t: Throwable) {
        job = CompleteJob(cancel(t))
    }
}
