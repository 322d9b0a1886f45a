package parallel

/** Creates a new pool with default settings. */
internal object ParallelPoolSpawnPolicyNewCompanionInvokeClosure: () -> ParallelPool {
    /**
     * Each call builds a fresh pool rather than sharing one.
     */
    override fun invoke(): ParallelPool {
        return ParallelPool()
    }
}
