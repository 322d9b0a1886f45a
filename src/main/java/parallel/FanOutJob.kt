package parallel

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService

/**
 * Races its [thunks]: each runs as a [RaceJob] on the io pool, the first to finish wins and the
 * others are cancelled. The result is the winner's; its failure is rethrown.
 */
class FanOutJob<T>(private val thunks: List<() -> T>) : Parallel<T>() {
    /** 0 until a racer finishes, then that racer's id; racers change it under their shared lock. */
    internal var status = 0

    private var racers: List<RaceJob<T>>? = null

    override fun getDeps(): List<Parallel<*>> = emptyList()

    /**
     * Done only once every racer, losers included, is done.
     */
    override fun done() = racers?.all { it.done() } == true

    override fun getResult(): T = try {
        // Ids count from 1, so status - 1 indexes the winner in racers.
        racers!![status - 1].getResult()
    } catch (e: ExecutionException) {
        // Unwraps the winner's failure, so the thunk's own exception is what is thrown.
        throw e.cause ?: e
    }

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        // A fresh lock for each schedule, shared by all racers of this race.
        val lock = java.lang.Object()
        return thunks.mapIndexed { i, thunk -> RaceJob(thunk, i + 1, this, lock) }.also { racers = it }
    }
}
