package parallel

import java.time.Duration
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * One entrant in a race.
 *
 * It takes a thunk, which returns a RaceFinish object, runs it in its own
 * thread and waits for it to finish, for another job to win the race, or
 * for the timeout. The outcome is registered with the shared FilteringFanOut.
 *
 * The way this works is:
 *
 * 1. In the sched() method, we acquire the lock and, if this race
 *    is not yet determined, submit a task to the threadpool, which
 *    runs the thunk and then acquires the lock and registers its result
 *    with the fan-out. The `id` parameter is the race id.
 * 2. sched() then acquires the lock again and waits on it until the race
 *    is decided, the submitted task is done, or the timeout is hit.
 * 3. If the submitted task is not done, we cancel the submitted future and
 *    register either a timeout or a lost race.
 */
internal class FinishingRaceJob<T : Any>(
    val thunk: () -> RaceFinish<T>,
    val id: Int,
    val fanOut: FilteringFanOut<T>,
    val timeout: Duration?
) : EndOfLineParallel<Unit>() {
    /**
     * The fan-out's lock, which must be held to update the status of our fanOut.
     */
    val lock = fanOut.lock

    private val result: Unit = Unit

    private fun dbgPrnt(msg: String) = synchronized(lock) { println("$lock $id : $msg (status: ${fanOut.status} done: ${done()}") }

    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun getResult() = result

    @Throws(InterruptedException::class)
    override fun sched(ioPool: ExecutorService) {
        // Taken before the early check so the timeout covers the whole call, including submitting
        // the task.
        val startTimeMillis = System.currentTimeMillis()
        synchronized(lock) {
            // A status of 0 means the race is still open; otherwise this job is skipped without
            // starting its thunk.
            if (fanOut.status != 0) {
                check(fanOut.status != id) { "this job is just starting; it can't have won the race" }
                check(!(fanOut.status == -1 && fanOut.exceptionThrown == null)) { "status indicates that all jobs have finished unsuccessfully and without throwing an exception, but this one is just starting" }
                fanOut.registerSkipped(id)
                return
            }
        }
        // Read and written only while holding lock, so the waiting thread sees the pool thread's
        // write.
        var taskDone = false
        val fut = ioPool.submit {
            try {
                val res = thunk()
                synchronized(lock) {
                    when (res) {
                        is RaceFinish.DQF -> fanOut.registerDqf(id, res.res)
                        is RaceFinish.Full -> fanOut.registerFull(id, res.res)
                    }
                    // Set in the same lock hold as the registration, so the waiter never sees this
                    // job's result without taskDone.
                    taskDone = true
                }
            } catch (e: Exception) {
                synchronized(lock) {
                    fanOut.registerException(IllegalStateException("thunk $id in FinishingRaceJob threw an exception; thunks should catch their own exceptions", e))
                    taskDone = true
                }
            }
        }
        synchronized(lock) {
            var hitTimeout = false
            // Loop guards against spurious wakeups and recomputes the deadline on every pass.
            while (fanOut.status == 0 && !taskDone && !hitTimeout) {
                if (timeout != null) {
                    // E.g. timeout 500 ms, 200 ms elapsed: wait 300 ms.
                    val timeRemaining = timeout.toMillis() - (System.currentTimeMillis() - startTimeMillis)
                    // Must not reach wait, since wait(0) would block with no deadline.
                    if (timeRemaining <= 0) {
                        hitTimeout = true
                        continue
                    }
                    lock.wait(timeRemaining)
                } else {
                    lock.wait()
                }
            }
            // Not done means the deadline passed or another job decided the race.
            if (!taskDone) {
                fut.cancel(true)
                if (hitTimeout) {
                    fanOut.registerTimeout(id)
                } else {
                    // A win is registered together with taskDone, so a winner can't get here.
                    check(fanOut.status != id) { "RaceJob $id won yet is not done" }
                    fanOut.registerLostRace(id)
                }
            }
        }
    }
}
