/*
 * Races thunks on fresh pools and checks who wins. In a FanOutJob the first to finish wins, and in
 * a FilteringFanOut the first Full wins. No one wins when all time out or DQF, and a thrown error
 * fails the whole race.
 */
package parallel

import java.time.Duration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RaceTest {
    private fun <T> timed(maxMillis: Long, f: () -> T): T {
        val start = System.currentTimeMillis()
        return f().also { assertTrue(System.currentTimeMillis() - start < maxMillis) }
    }

    @Test
    fun `the first racer to finish wins a FanOutJob`() {
        val race = FanOutJob(listOf({ Thread.sleep(2000); "slow" }, { "fast" }))
        // The slow racer sleeps 2000 ms, so finishing under 1500 shows run does not wait out its
        // sleep.
        assertEquals("fast", timed(1500) { ParallelPool().use { it.run(race) } })
    }

    @Test
    fun `the first Full wins a FilteringFanOut and a DQF does not`() {
        // Racer 1 DQFs at once without ending the race, and racer 2's Full after 100 ms wins with
        // id 2. Racer 3 is cut off, as LostRace or Skipped.
        val race = FilteringFanOut(listOf(
            { RaceFinish.DQF("unknown") },
            { Thread.sleep(100); RaceFinish.Full("sat") },
            { try { Thread.sleep(5000) } catch (e: InterruptedException) { }; RaceFinish.Full("late") }
        ), Duration.ofSeconds(3))
        val (status, results) = timed(2000) { ParallelPool().use { it.run(race) } }
        assertEquals(2, status)
        assertEquals(listOf(RacerResult.FromJob("unknown"), RacerResult.FromJob("sat")), results.take(2))
        assertTrue(results[2] == RacerResult.LostRace || results[2] == RacerResult.Skipped)
    }

    @Test
    fun `a FilteringFanOut with no Full has no winner`() {
        ParallelPool().use { pool ->
            val slow = FilteringFanOut(listOf({ Thread.sleep(2000); RaceFinish.Full("late") }), Duration.ofMillis(200))
            // The racer outlasts 200 ms and registers Timeout; with every outcome in and no win,
            // register sets status -1.
            assertEquals(Pair(-1, listOf(RacerResult.Timeout)), timed(1500) { pool.run(slow) })
            val dqfs = FilteringFanOut(listOf({ RaceFinish.DQF(1) }, { RaceFinish.DQF(2) }))
            assertEquals(Pair(-1, listOf(RacerResult.FromJob(1), RacerResult.FromJob(2))), pool.run(dqfs))
        }
    }

    @Test
    fun `a thunk that throws fails the race`() {
        val race = FilteringFanOut(listOf<() -> RaceFinish<String>>({ error("boom") }))
        val e = assertThrows<IllegalStateException> { ParallelPool().use { it.run(race) } }
        assertTrue(e.message!!.contains("thunk 1"))
    }
}
