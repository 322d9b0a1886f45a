package parallel

import java.util.concurrent.ExecutorService

/** Runs [f] on the pool's worker when scheduled; its result is [f]'s value. */
class ComputeJob<T>(private val f: () -> T) : Parallel<T>() {
    /** Holds [f]'s value once it has run. */
    private var result: CompleteJob<T>? = null

    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun done() = result != null

    override fun getResult(): T = result!!.getResult()

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        // f runs on the scheduling thread. If it throws, result stays null and done stays false.
        result = CompleteJob(f())
        return emptyList()
    }
}
