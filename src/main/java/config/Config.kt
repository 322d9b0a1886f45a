package config

/**
 * The tool's settings. Each is read from the JVM system property of its name when that is set
 * (`-DprettyTreeViewReports=true`), else it has its default.
 */
object Config {
    /** Seconds that TaskRunner.addTaskAndWait waits for its task. */
    val simpleTaskTimeout = Setting("simpleTaskTimeout", 10, String::toInt)

    /** Seconds that TaskRunner.bye sleeps each round while it waits for the pools. */
    val patienceSeconds = Setting("patienceSeconds", 1, String::toInt)

    /** Whether tree-view reports are printed with indentation. */
    val prettyTreeViewReports = Setting("prettyTreeViewReports", false, String::toBoolean)

    class Setting<T>(val name: String, private val default: T, private val parse: (String) -> T) {
        // The property is read anew on every call. A set but unparsable value throws from toInt
        // rather than falling back to the default.
        fun get(): T = System.getProperty(name)?.let(parse) ?: default
    }
}
