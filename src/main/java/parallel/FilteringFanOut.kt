package parallel

import java.time.Duration
import java.util.concurrent.ExecutorService

/**
 * Races its [thunks] as [FinishingRaceJob]s, each cut off after [timeout] when one is given. The
 * first racer to finish with [RaceFinish.Full] wins; a [RaceFinish.DQF] does not end the race.
 *
 * The result pairs the status, the winner's id or -1 when none won, with each racer's
 * [RacerResult] in id order. A thunk's exception while the race was undecided is rethrown instead.
 */
class FilteringFanOut<T : Any>(private val thunks: List<() -> RaceFinish<T>>, private val timeout: Duration? = null) :
    Parallel<Pair<Int, List<RacerResult<T>>>>() {
    /** Held by every register call, which wakes the racers waiting on it. */
    internal val lock = java.lang.Object()

    /** 0 while undecided, then the winner's id, or -1 when the race ended with no winner. */
    internal var status = 0

    internal var exceptionThrown: Throwable? = null

    /** Each racer's first outcome, by id - 1. */
    private val outcomes = MutableList<RacerResult<T>?>(thunks.size) { null }

    private var racers: List<FinishingRaceJob<T>>? = null

    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun done() = racers?.all { it.done() } == true

    /**
     * Under the lock, so status, exception and outcomes are read as one state.
     */
    override fun getResult(): Pair<Int, List<RacerResult<T>>> = synchronized(lock) {
        exceptionThrown?.let { throw it }
        // A thunk that threw after the race was decided registered nothing: it lost.
        Pair(status, outcomes.map { it ?: RacerResult.LostRace })
    }

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> =
        thunks.mapIndexed { i, thunk -> FinishingRaceJob(thunk, i + 1, this, timeout) }.also { racers = it }

    /**
     * Only a Full can win, and only the first one registered takes status.
     */
    internal fun registerFull(id: Int, res: T) = register(id, RacerResult.FromJob(res), wins = true)

    /**
     * Records the racer's value, but never sets the winner.
     */
    internal fun registerDqf(id: Int, res: T) = register(id, RacerResult.FromJob(res))

    internal fun registerTimeout(id: Int) = register(id, RacerResult.Timeout)

    internal fun registerLostRace(id: Int) = register(id, RacerResult.LostRace)

    internal fun registerSkipped(id: Int) = register(id, RacerResult.Skipped)

    internal fun registerException(e: Throwable) = synchronized(lock) {
        // Only a failure while undecided counts; a later one is dropped, yet waiters are still
        // woken.
        if (status == 0) {
            exceptionThrown = e
            status = -1
        }
        lock.notifyAll()
    }

    /** Records a racer's first outcome; a later one, such as a cancelled loser's return, is dropped. */
    private fun register(id: Int, result: RacerResult<T>, wins: Boolean = false) = synchronized(lock) {
        // Ids count from 1: id 1 fills outcomes[0].
        if (outcomes[id - 1] == null) {
            outcomes[id - 1] = result
            if (status == 0 && wins) {
                status = id
            } else if (status == 0 && outcomes.all { it != null }) {
                status = -1
            }
        }
        lock.notifyAll()
    }
}
