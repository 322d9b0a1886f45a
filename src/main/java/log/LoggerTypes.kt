package log

/** The kinds of logger; each logs under its own name. */
enum class LoggerTypes {
    /**
     * Its name is the logger name that Logger passes on.
     */
    COMMON
}
