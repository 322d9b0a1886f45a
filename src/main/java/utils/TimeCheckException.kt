/*
 * Signals that a TimeChecker's time budget ran out.
 */
package utils

class TimeCheckException : Exception()
