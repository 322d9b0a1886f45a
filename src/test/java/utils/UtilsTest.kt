/*
 * Checks that TaskRunner returns a quick task's value, gives a fixed message for a task past the
 * one-second timeout, keeps running tasks after one throws, and shuts both executors at bye. Also
 * checks that TimeChecker throws once 1100 ms outlast its limit of 1.
 */
package utils

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class UtilsTest {
    @Test
    fun `TaskRunner runs tasks, gives up on slow ones and waits for the rest at bye`() {
        // Read once, when TaskRunner is first touched.
        System.setProperty("simpleTaskTimeout", "1")
        assertEquals("done", TaskRunner.addTaskAndWait { "done" })
        // The 3000 ms sleep outlasts the one-second timeout set above.
        assertEquals("GraphViz timed out", TaskRunner.addTaskAndWait { Thread.sleep(3000); "late" })
        val ran = CountDownLatch(1)
        TaskRunner.addTask({ error("boom") }, "thrower")
        TaskRunner.addTask({ ran.countDown() }, "background")
        assertTrue(ran.await(5, TimeUnit.SECONDS))
        TaskRunner.bye()
        assertTrue(TaskRunner.executor.isShutdown && TaskRunner.subExecutor.isShutdown)
    }

    @Test
    fun `TimeChecker throws once its time has passed`() {
        val checker = TimeChecker(1)
        checker.check()
        Thread.sleep(1100)
        assertThrows<TimeCheckException> { checker.check() }
    }
}
