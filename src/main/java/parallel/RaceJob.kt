package parallel

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

/**
 * A job racing the others of the same [fanOut]; the first to finish claims the race
 * and the losers are cancelled.
 */
internal class RaceJob<T>(val thunk: () -> T,
                         val id: Int,
                         val fanOut: FanOutJob<*>,
                         val lock: java.lang.Object): Parallel<T>() {
    /** The future from this task. */
    lateinit var fut: Future<T>

    override fun getDeps(): List<Parallel<*>> {
        return listOf()
    }

    override fun done(): Boolean {
        return this::fut.isInitialized && fut.isDone
    }

    override fun getResult(): T {
        return fut.get()
    }

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        // A racer scheduled after another has already claimed the race is failed without running
        // its thunk.
        synchronized(lock) {
            if (fanOut.status != 0) {
                // We missed the boat. We were too slow to find out this info and launch off a new task.
                check(fanOut.status != id)
                // Gives done and getResult a finished future for this skipped racer.
                fut = CompletableFuture.failedFuture<T>(CancellationException("Beaten by ${fanOut.status}"))
                return listOf()
            }
        }
        fut = ioPool.submit(Callable<T> {
            try {
                thunk()
            } finally {
                // The first racer to finish, even by throwing, claims the race; status 0 means no
                // winner yet.
                synchronized(lock) {
                    if (fanOut.status == 0) {
                        fanOut.status = id
                    }
                    // Notify our potential performance race.
                    lock.notifyAll()
                }
            }
        })
        // Wait until some racer has finished, then cancel ours if we lost.
        synchronized(lock) {
            // Loops to guard against spurious wakeups until some racer has claimed the race.
            while (fanOut.status == 0) {
                lock.wait()
            }
            if (fanOut.status != id) {
                fut.cancel(true)
            }
        }
        try {
            // Waits for this racer to settle; failures and cancellations are read later through
            // getResult.
            fut.get()
        } catch (interrupt: InterruptedException) {
            throw interrupt
        } catch (throwable: Throwable) {
            // Sink all other errors.
        }
        return listOf()
    }

    override fun toString(): String {
        return "Race($id, ${if (this::fut.isInitialized) fut else "unscheduled"}.)"
    }
}
