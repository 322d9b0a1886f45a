package parallel

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService

sealed class Parallel<out V> {
    /**
     * Whether queueSchedule has been called on this job.
     */
    var scheduled = false

    abstract fun getDeps(): List<Parallel<*>>

    /**
     * Is this parallel job done (and thus result available)
     */
    abstract fun done(): Boolean

    /**
     * Only call this after done() returns true
     */
    abstract fun getResult(): V

    @Throws(InterruptedException::class, ExecutionException::class)
    fun queueSchedule(ioPool: ExecutorService): List<Parallel<*>> {
        // Set before schedule runs, so runnable stays false even if schedule throws and the job is
        // never queued twice.
        scheduled = true
        return schedule(ioPool)
    }

    /**
     * Gets called after all deps are done and returns a list of child Parallel
     * results that should be started
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    abstract fun schedule(ioPool: ExecutorService): List<Parallel<*>>

    /**
     * Both inputs are listed as deps; f receives both results along with Scheduler.
     */
    fun <R : Any, T : Any> parallelBind(t: Parallel<T>, f: (Scheduler, V, T) -> Parallel<R>): Parallel<R> =
        BindJob(listOf(this, t)) { f(Scheduler, this@Parallel.getResult(), t.getResult()) }

    fun <R : Any, T : Any, U : Any> parallelBind(t: Parallel<T>, u: Parallel<U>, f: (Scheduler, V, T, U) -> Parallel<R>) =
        BindJob(listOf(this, t, u)) { f(Scheduler, this@Parallel.getResult(), t.getResult(), u.getResult()) }

    /**
     * Calls the job with the result of the Parallel job
     */
    fun <R: Any> bind(f: (Scheduler, V) -> Parallel<R>) =
        BindJob(listOf(this)) { f(Scheduler, this@Parallel.getResult()) }

    fun <R : Any> map(f: (V) -> R) = bind { scheduler, v -> scheduler.complete(f(v)) }

    /**
     * A job with no deps is runnable as soon as it exists, until queueSchedule is called.
     */
    val runnable get() = !this.scheduled && getDeps().all(Parallel<*>::done)
}
