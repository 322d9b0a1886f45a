package parallel

/**
 * A simple wrapper function that will run the task with [pool] and return the result.
 */
internal class ParallelPoolCompanionRunInheritPoolFClosure<out T: Any>(private val task: Parallel<T>): (ParallelPool) -> T {
    /**
     * Runs the stored task on whichever pool the caller passes in.
     */
    override fun invoke(pool: ParallelPool): T {
        return pool.run(task)
    }

}
