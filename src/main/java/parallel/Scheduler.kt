package parallel

import java.time.Duration

/**
 * Factory for [Parallel] jobs, so that callers build them through the scheduler instead of
 * directly constructing [Parallel] monads.
 */
object Scheduler {
    fun <T> return_(v: T): Parallel<T> {
        return complete(v)
    }

    fun done(): Parallel<Unit> {
        return CompleteJob(Unit)
    }

    fun <T> complete(x: T): Parallel<T> {
        return CompleteJob(x)
    }

    /** Schedule a fork. */
    fun <T> fork(f: Scheduler.() -> Parallel<T>): Parallel<T> {
        // No dependencies, so the block runs as soon as this job is scheduled.
        return BindJob(deps = listOf(), block = { f(this) })
    }

    /** Schedule a fork with its own [cancel] handler. */
    fun <T> fork(cancel: (Throwable) -> T, f: (Scheduler) -> Parallel<T>): Parallel<T> {
        // The handler maps a failure of the forked work to a result value.
        return CancellableJob(cancel, f)
    }

    /**
     * For CPU-bound work, unlike io and rpc, which are for blocking calls.
     */
    fun <T> compute(f: () -> T): Parallel<T> {
        return ComputeJob(f)
    }

    fun <T> compute(cancel: (Throwable) -> T, f: () -> T): Parallel<T> {
        // Wraps the computation so its failure is turned into a value by the cancel handler.
        return CancellableJob(cancel) { ComputeJob(f) }
    }

    fun <T> io(f: () -> T): Parallel<T> {
        return IOJob(f)
    }

    /**
     * Schedule a blocking rpc job, cancelled once it runs over [timeout].
     */
    fun <T> rpc(timeout: Duration? = null, f: () -> T): Parallel<T> {
        // A null timeout waits for the job however long it takes.
        return RPCJob(timeout, f)
    }
}
