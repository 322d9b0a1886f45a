@file:JvmName("ParallelPoolKt")

package parallel

import java.util.concurrent.atomic.AtomicInteger
import log.Logger
import log.LoggerTypes

/**
 * One logger shared by everything in this package.
 */
internal val logger = Logger(LoggerTypes.COMMON)

/** Numbers the monitors of RPC jobs, so each reads apart in logs. */
internal val semaphoreId = AtomicInteger()
