package parallel

import java.util.concurrent.ExecutorService

/** A job that is done at once with [x]. */
class CompleteJob<T>(private val x: T) : Parallel<T>() {
    /**
     * No deps and nothing to run: the value was given up front.
     */
    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun done() = true

    override fun getResult(): T = x

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> = emptyList()
}
