/*
 * Provides one common logger shared across the utils package.
 */
@file:JvmName("TaskRunnerKt")

package utils

import log.Logger
import log.LoggerTypes

internal val logger = Logger(LoggerTypes.COMMON)
