package parallel

import java.util.concurrent.ExecutorService

/** A job that does all its work in [sched] and hands on no children; done once [sched] has returned. */
abstract class EndOfLineParallel<T> : Parallel<T>() {
    /**
     * Volatile so a thread polling done sees the flag that the scheduling thread set.
     */
    @Volatile
    private var finished = false

    @Throws(InterruptedException::class)
    abstract fun sched(ioPool: ExecutorService)

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        sched(ioPool)
        // Set only after sched returns normally; a throwing sched leaves the job not done.
        finished = true
        return emptyList()
    }

    override fun done() = finished
}
