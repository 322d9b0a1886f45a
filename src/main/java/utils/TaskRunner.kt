/*
 * Runs background work on two fixed-size pools shared process-wide: fire-and-forget tasks go to
 * executor, and short tasks whose caller blocks for a string go to subExecutor. bye() is meant to
 * run last: it polls both pools' active and completed counts until work stops, then shuts both
 * down, after which submissions are rejected.
 */
package utils

import config.Config
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Work queue that executes tasks in the background
 */
class TaskRunner {

    companion object {

        /** Default for waiting for work, should be enough (but not too much...) */
        val DEFAULT_TIMEOUT_SECS: Int = Config.simpleTaskTimeout.get()

        /** For normal work */
        val executor: ExecutorService = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()-2))

        /** For tasks that are likely to be quick, and easy to discard */
        val subExecutor: ExecutorService = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()-2))

        init {
            // Both pools use this size, at least two threads; e.g. 8 processors give 6 threads
            // each, and 3 processors give 2.
            logger.info { "TaskRunner has ${Math.max(2, Runtime.getRuntime().availableProcessors()-2)} threads" }
        }

        /**
         * Starts an unpooled thread, so bye() does not count its work and shutdown does not stop
         * it.
         */
        fun runInThread(task: Runnable) {
            Thread(task).start()
        }

        fun addTask(task: Runnable, name: String) {
            // Catching here keeps failures in the log, because the Future returned by submit is
            // discarded and would otherwise hold the exception unseen.
            fun wrappingTask() {
                try {
                    task.run()
                } catch (interrupt: InterruptedException) {
                    logger.info { "Got interrupt $interrupt" }
                } catch (t: Exception) {
                    logger.error(t) { "Task $name had error" }
                }
            }
            // submit throws RejectedExecutionException once bye() has shut the pool down, so the
            // task is only logged and dropped.
            try {
                executor.submit { wrappingTask() }
            } catch (e: RejectedExecutionException) {
                logger.error(e) { "Rejected task $name" }
            }
        }

        fun addTaskAndWait(task: Callable<String>): String {
            fun wrappingTask(): String? {
                try {
                    return task.call()
                } catch (interrupt: InterruptedException) {
                    logger.info { "Got interrupt $interrupt" }
                }
                return null
            }
            // wrappingTask yields null when the call is interrupted, and other exceptions reach
            // get as ExecutionException.
            val futureResult = subExecutor.submit(Callable { wrappingTask() })
            try {
                // Blocks at most DEFAULT_TIMEOUT_SECS; a timeout, a failure or a null result all
                // fall through to the fixed string below.
                val result: String? = futureResult.get(DEFAULT_TIMEOUT_SECS.toLong(), TimeUnit.SECONDS)
                if (result != null) { return result }
            } catch (e: Exception) {
                logger.info { "Got exception $e when getting future result" }
                // Passing true interrupts the worker, so a timed-out task does not keep holding a
                // subExecutor thread.
                futureResult.cancel(true)
            }
            return "GraphViz timed out"
        }

        @Throws(InterruptedException::class)
        fun bye() {
            logger.info { "Pending tasks to finish..." }
            // wait a bit, keep comparing current and previous completed, until this doesn't happen for several times
            var currentCompleted1 = completedCount1()
            var currentCompleted2 = completedCount2()
            var attemptNumber = 1
            // Ends on interrupt, when both pools report no active thread, or on the stall check
            // below; completed counts are cumulative, so once any task has finished the >0 terms
            // stay true.
            while (!Thread.interrupted() && ((currentCompleted1 > 0) || (currentCompleted2 > 0) || (attemptNumber <= 5))) {
                Thread.sleep(Config.patienceSeconds.get().toLong() * 1000)
                val newCompleted1 = completedCount1()
                val newCompleted2 = completedCount2()
                // A round counts as progress if anything completed during the sleep, and progress
                // never resets the stall counter, so six stalled rounds in total end the wait;
                // e.g. a patienceSeconds of 10 allows about 60 s of stalling.
                if (((activeCount1() == 0) && (activeCount2() == 0)) || (currentCompleted1 != newCompleted1) || (currentCompleted2 != newCompleted2)) {
                    currentCompleted1 = newCompleted1
                    currentCompleted2 = newCompleted2
                } else {
                    logger.info { "Not all tasks may have ended in time. (1) Completed (before,after) the wait ($currentCompleted1,$newCompleted1), (2) Completed (before,after) the wait ($currentCompleted2,$newCompleted2). Active: (1) ${activeCount1()}, (2) ${activeCount2()}. Attempt number $attemptNumber" }
                    if (attemptNumber > 5) break
                    ++attemptNumber
                }
                if ((activeCount1() == 0) && (activeCount2() == 0)) {
                    logger.info { "Done all tasks!" }
                    break
                }
            }
            // shutdownNow interrupts running tasks and drops queued ones.
            executor.shutdownNow()
            subExecutor.shutdownNow()
        }

        // pool statistics used by bye()
        private fun activeCount1(): Int = (executor as ThreadPoolExecutor).activeCount
        /**
         * The casts hold because newFixedThreadPool builds a ThreadPoolExecutor.
         */
        private fun activeCount2(): Int = (subExecutor as ThreadPoolExecutor).activeCount
        private fun completedCount1(): Long = (executor as ThreadPoolExecutor).completedTaskCount
        private fun completedCount2(): Long = (subExecutor as ThreadPoolExecutor).completedTaskCount

    }
}
