package parallel

import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinTask

/**
 * Runs job graphs: each job is scheduled once, after all its deps are done, on a worker of [pool];
 * [ioPool] is handed to the jobs for their blocking work.
 */
class ParallelPool(private val pool: ForkJoinPool, private val ioPool: ExecutorService) : Closeable {
    constructor() : this(ForkJoinPool(), Executors.newCachedThreadPool())

    /**
     * Runs [task], its deps and the children that scheduling hands on, and returns its result. Deps
     * run in parallel, except those of a [PreserveDepsOrder] job, which run one after another. A
     * failure comes out of here, except under a [CancellableJob].
     */
    fun <T> run(task: Parallel<T>): T {
        // The task map is made fresh for each run, so a shared job is counted once within one run
        // only.
        start(task, ConcurrentHashMap()).join()
        return task.getResult()
    }

    /** The pool task that runs [job], made once per run however many jobs wait for it. */
    private fun start(job: Parallel<*>, tasks: ConcurrentHashMap<Parallel<*>, ForkJoinTask<*>>): ForkJoinTask<*> =
        tasks.computeIfAbsent(job) {
            pool.submit(Runnable {
                // Saved and restored because a worker blocked in join may run further jobs on this
                // same thread.
                val outer = current.get()
                current.set(this)
                try {
                    runJob(job, tasks)
                } finally {
                    current.set(outer)
                }
            })
        }

    private fun runAll(jobs: List<Parallel<*>>, tasks: ConcurrentHashMap<Parallel<*>, ForkJoinTask<*>>) =
        jobs.map { start(it, tasks) }.forEach { it.join() }

    private fun runJob(job: Parallel<*>, tasks: ConcurrentHashMap<Parallel<*>, ForkJoinTask<*>>) {
        try {
            if (job is PreserveDepsOrder) {
                // Each dep is started and joined before the next one starts.
                job.getDeps().forEach { runAll(listOf(it), tasks) }
            } else {
                runAll(job.getDeps(), tasks)
            }
            if (job.runnable) {
                runAll(schedule(job), tasks)
            }
        } catch (t: Throwable) {
            // Only a CancellableJob turns a failure of its deps or children into its cancel value.
            // Any other job rethrows it to whoever joins it.
            if (job !is CancellableJob<*>) throw t
            job.cancelWith(t)
        }
    }

    /**
     * Schedules [job]. All but compute jobs may block on their io work or on a race, so they are
     * scheduled as a managed block, which lets the pool start another worker meanwhile.
     */
    private fun schedule(job: Parallel<*>): List<Parallel<*>> {
        // A compute job is CPU work, so it is scheduled directly, outside a managed block.
        if (job is ComputeJob<*>) return job.queueSchedule(ioPool)
        var children = emptyList<Parallel<*>>()
        ForkJoinPool.managedBlock(object : ForkJoinPool.ManagedBlocker {
            override fun block(): Boolean {
                children = job.queueSchedule(ioPool)
                return true
            }

            // When the job is already scheduled, managedBlock never calls block and no children
            // are returned.
            override fun isReleasable() = job.scheduled
        })
        return children
    }

    override fun close() {
        // shutdownNow interrupts running workers, so jobs still running when the pool closes see
        // an interrupt.
        pool.shutdownNow()
        ioPool.shutdownNow()
    }

    sealed class SpawnPolicy(val f: () -> ParallelPool) {
        /** Runs on a new pool from [f], closed afterwards. */
        class New(f: () -> ParallelPool) : SpawnPolicy(f) {
            companion object {
                operator fun invoke() = New(ParallelPoolSpawnPolicyNewCompanionInvokeClosure)
            }
        }
    }

    companion object {
        /** The pool whose job the current thread is running, if any. */
        private val current = ThreadLocal<ParallelPool>()

        /**
         * Built on first access and then shared by every caller.
         */
        val globalPool: ParallelPool by lazy(ParallelPoolCompanionGlobalPoolClosure)

        /**
         * Runs [task] on the pool of the current thread when it is running a job of one, else on a
         * pool from [spawnPolicy].
         */
        fun <T : Any> runInherit(task: Parallel<T>, spawnPolicy: SpawnPolicy = SpawnPolicy.New()): T {
            val f = ParallelPoolCompanionRunInheritPoolFClosure(task)
            // On a worker, the task runs on that worker's pool and no pool is spawned. Otherwise
            // use closes the spawned pool after the run.
            return current.get()?.let(f) ?: spawnPolicy.f().use(f)
        }
    }
}
