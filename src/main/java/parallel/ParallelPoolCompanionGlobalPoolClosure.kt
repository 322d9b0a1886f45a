package parallel

import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Creates a [ParallelPool] backed by the [ForkJoinPool] common pool.
 * Blocking work runs on an unbounded pool of daemon threads.
 */
internal object ParallelPoolCompanionGlobalPoolClosure: () -> ParallelPool {

    override fun invoke(): ParallelPool {
        // shutdownNow has no effect on the common pool, so closing this ParallelPool leaves it
        // running.
        val pool = ForkJoinPool.commonPool()
        // A SynchronousQueue holds no tasks, so each submit either reuses an idle thread or starts
        // a new one; idle threads above one are dropped after 60 seconds.
        val executor = ThreadPoolExecutor(1, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), ::createDaemonThread)
        return ParallelPool(pool, executor)
    }

    /**
     * Daemon threads keep blocking work from holding the JVM open at exit.
     */
    private fun createDaemonThread(task: Runnable): Thread {
        return Executors.defaultThreadFactory().newThread(task).apply { isDaemon = true }
    }
}
