/*
 * Runs a blocking job on the given pool through a CompletableFuture and then holds the calling
 * thread until that job finishes, so that a ForkJoinPool can add a compensating thread while it
 * waits.
 */
package parallel

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool

class IOJob<T>(private val job: () -> T) : Parallel<T>() {
    @Volatile
    lateinit var future: CompletableFuture<T>

    override fun getDeps(): List<Parallel<*>> = emptyList()

    override fun getResult(): T {
        check(future.isDone)
        return future.get()
    }

    /**
     * Stays false until schedule has assigned the future, so polling a job that was never
     * scheduled does not throw.
     */
    override fun done() = this::future.isInitialized && future.isDone

    @Throws(InterruptedException::class)
    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> {
        logger.debug { "About to create job in ${Thread.currentThread()}" }
        future = CompletableFuture.supplyAsync({
            logger.debug { "Running blocking io job in thread ${Thread.currentThread()}" }
            job()
        }, ioPool)
        // Returns only once the future is done, or passes on the exception that get throws, so
        // schedule never hands back a job that is still running.
        ForkJoinPool.managedBlock(object : ForkJoinPool.ManagedBlocker {
            override fun block(): Boolean {
                this@IOJob.future.get()
                return true
            }

            override fun isReleasable() = this@IOJob.future.isDone
        })
        return emptyList()
    }
}
