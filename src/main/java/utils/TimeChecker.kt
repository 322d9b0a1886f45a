/*
 * Enforces a wall-clock budget: callers poll check(), which throws TimeCheckException once
 * maxSeconds have passed since construction.
 */
package utils

open class TimeChecker(val maxSeconds: Int) {
    val startTime = System.currentTimeMillis()
    open fun check() {
        val currentTime = System.currentTimeMillis()
        // toLong avoids Int overflow; e.g. maxSeconds 30 throws once more than 30000 ms have
        // elapsed.
        if (currentTime > (startTime + (maxSeconds.toLong() * 1000))) {
            throw TimeCheckException()
        }
    }
}
