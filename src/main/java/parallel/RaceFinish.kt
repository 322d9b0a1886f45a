package parallel

/** Sealed class for the race condition that decide who won. */
sealed class RaceFinish<T> {
    /** Race was decided by fully finishing job first. */
    data class Full<T>(override val res: T): RaceFinish<T>()
    /**
     * The racer finished but is disqualified: its result does not decide the race.
     */
    data class DQF<T>(override val res: T): RaceFinish<T>()

    abstract val res: T
}
