package parallel

/** A result from a certain racer. */
sealed class RacerResult<out T> {
    /** The job resulted in a successful completion. */
    data class FromJob<out T>(val res: T): RacerResult<T>()
    /** The job lost the race. */
    object LostRace: RacerResult<Nothing>()
    /** The job timed out. */
    object Timeout: RacerResult<Nothing>()
    /**
     * The job was never started.
     */
    object Skipped: RacerResult<Nothing>()
}
