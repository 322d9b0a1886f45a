package parallel

/**
 * Runs the job that [f] builds; when that job or one of its children throws, the pool calls
 * [cancelWith] and this job's result is [cancel] of the throwable instead.
 */
class CancellableJob<T>(private val cancel: (Throwable) -> T, f: (Scheduler) -> Parallel<T>) :
    BindJob<T>(emptyList(), { f(Scheduler) }) {
    internal fun cancelWith(t: Throwable) {
        // A done job with the cancel value stands in for the failed one, so this job becomes done.
        job = CompleteJob(cancel(t))
    }
}
