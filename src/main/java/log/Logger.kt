package log

import io.github.oshai.kotlinlogging.KotlinLogging

/**
 * Logs under the name of its [LoggerTypes], handing each line on to kotlin-logging; messages are
 * built only when their level is on.
 */
class Logger(type: LoggerTypes) {
    /**
     * Loggers of one type share one kotlin-logging name, so their levels are set together.
     */
    private val logger = KotlinLogging.logger(type.name)

    fun debug(msg: () -> Any?) = logger.debug(msg)

    fun info(msg: () -> Any?) = logger.info(msg)

    fun error(t: Throwable, msg: () -> Any?) = logger.error(t, msg)
}
