package parallel

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService

/** A blocking job run on the given io pool, cancelled once it runs over [timeout]. */
class RPCJob<T>(private val timeout: Duration?, private val job: () -> T): Parallel<T>() {

    /** The future representing the completion of this job. */
    @Volatile
    lateinit var future: CompletableFuture<T>

    /** Set to true when the job is done. */
    private var completeFlag = false

    override fun getDeps(): List<Parallel<*>> {
        return listOf()
    }

    /**
     * False until schedule has assigned the future, so checking before scheduling does not throw.
     */
    override fun done(): Boolean {
        return this::future.isInitialized && future.isDone
    }

    /**
     * Only valid after the future finished; calling earlier fails the check rather than blocking.
     */
    override fun getResult(): T {
        check(future.isDone)
        return future.get()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        logger.debug { "About to create job in ${Thread.currentThread()}" }
        // Each call locks its own fresh monitor, so waits here never see notifications from other
        // jobs.
        val semaphore = Sem(semaphoreId.incrementAndGet())
        // The finally block sets the flag even when the job throws, so the waiting loop below
        // always wakes.
        this.future = CompletableFuture.supplyAsync({
            logger.debug { "Running blocking io job in thread ${Thread.currentThread()}" }
            try {
                job()
            } finally {
                synchronized(semaphore) {
                    completeFlag = true
                    semaphore.notifyAll()
                }
            }
        } , ioPool)
        // The flag is checked under the same lock the worker takes, so a notify sent before the
        // wait begins is not lost.
        synchronized(semaphore) {
            val startTime = System.currentTimeMillis()
            var hitTimeout = false
            while (!completeFlag && !hitTimeout) {
                if (timeout != null) {
                    // For example, a 500 ms timeout after 200 ms of waiting leaves 300 ms;
                    // spurious wakeups recompute this.
                    val timeRemaining = timeout.toMillis() - (System.currentTimeMillis() - startTime)
                    // wait(0) would block without a limit, so no time left counts as a timeout.
                    if (timeRemaining > 0L) {
                        semaphore.wait(timeRemaining)
                    } else {
                        hitTimeout = true
                    }
                } else {
                    semaphore.wait()
                }
            }
            if (hitTimeout) {
                // Interrupts the worker thread if it is still running.
                future.cancel(true)
            }
        }
        // Rethrows the job's failure, or a CancellationException after a timeout.
        future.get()
        return emptyList()
    }
}
