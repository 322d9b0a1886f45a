package parallel

/** Sealed class for the race condition that decide who won. */
sealed class RaceFinish<T> {
    /** Race was decided by fully finishing job first. */
    data class Full<T>(override val res: T): RaceFinish<T>()
    /**
     * Holds the result of the racer that decided the race.
     */
    data class DQF<T>(override val res: T): RaceFinish<T>()

    abstract val res: T
}
