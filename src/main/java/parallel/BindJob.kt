package parallel

import java.util.concurrent.ExecutorService

/**
 * Once its [deps] are done, runs [block]; the pool then runs the job that [block] returns, and that
 * job's result is this one's.
 */
open class BindJob<T>(private val deps: List<Parallel<*>>, private val block: () -> Parallel<T>) : Parallel<T>() {
    protected var job: Parallel<T>? = null

    override fun getDeps(): List<Parallel<*>> = deps

    /**
     * Not done before schedule sets job, nor until the returned job is itself done.
     */
    override fun done() = job?.done() == true

    /**
     * Valid only once done; before schedule, job is null and this throws.
     */
    override fun getResult(): T = job!!.getResult()

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> = listOf(block().also { job = it })
}
