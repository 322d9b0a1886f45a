/*
 * Runs job graphs and checks that shared deps run once, that failures become values only under a
 * handler, and that an rpc past its timeout is cancelled. It also checks that runInherit reuses a
 * current pool and that ordered deps run in turn.
 */
package parallel

import java.time.Duration
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import parallel.Scheduler.complete
import parallel.Scheduler.compute
import parallel.Scheduler.fork
import parallel.Scheduler.io
import parallel.Scheduler.rpc

class ParallelPoolTest {
    @Test
    fun `a graph runs each job once and joins the results`() {
        val runs = AtomicInteger()
        val shared = compute { runs.incrementAndGet(); 2 }
        val graph = shared.parallelBind(io { 3 }) { s, a, b -> s.complete(a * b) }.map { it + 1 }
            .parallelBind(shared.map { it * 10 }) { s, a, b -> s.complete(a + b) }
        // (2 * 3 + 1) + 2 * 10 = 7 + 20 = 27.
        assertEquals(27, ParallelPool().use { it.run(graph) })
        // shared feeds two jobs, but start keeps one pool task per job in a run, so it runs once.
        assertEquals(1, runs.get())
    }

    @Test
    fun `FlattenJob keeps the order of its jobs`() {
        val job = FlattenJob(listOf(compute { 1 }, rpc { 2 }, fork { complete(3) }))
        assertEquals(listOf(1, 2, 3), ParallelPool().use { it.run(job) })
    }

    @Test
    fun `a failure is cancelled into a value only under a cancel handler`() {
        ParallelPool().use { pool ->
            assertEquals(-1, pool.run(compute({ -1 }) { error("boom") }))
            // The error comes from a child that the fork returns, yet the handler still gives -2.
            assertEquals(-2, pool.run(fork({ -2 }) { s -> s.compute { 1 }.map<Int> { error("boom") } }))
            assertThrows<IllegalStateException> { pool.run(compute { error("boom") }) }
        }
    }

    @Test
    fun `an rpc over its timeout is cancelled`() {
        val start = System.currentTimeMillis()
        ParallelPool().use { pool ->
            assertThrows<CancellationException> { pool.run(rpc(Duration.ofMillis(100)) { Thread.sleep(2000) }) }
        }
        // The sleep of 2000 ms is cut at 100 ms, so the whole test stays under 1500 ms.
        assertTrue(System.currentTimeMillis() - start < 1500)
    }

    @Test
    fun `runInherit runs on a new pool or on the current one`() {
        assertEquals(5, ParallelPool.runInherit(compute { 5 }))
        val noSpawn = ParallelPool.SpawnPolicy.New { error("a worker spawns no pool") }
        // In a globalPool job, current is set, so runInherit reuses that pool and never calls
        // noSpawn's failing factory.
        assertEquals(6, ParallelPool.globalPool.run(compute { ParallelPool.runInherit(compute { 6 }, noSpawn) }))
    }

    @Test
    fun `the deps of a PreserveDepsOrder job run one after another`() {
        val order = Collections.synchronizedList(mutableListOf<Int>())
        // Jobs 1, 2 and 3 sleep 120, 80 and 40 ms. Run in parallel, 3 would record first, but run
        // in turn they record 1, 2, 3.
        val deps = (1..3).map { i -> io { Thread.sleep(40L * (4 - i)); order.add(i) } }
        val job = object : EndOfLineParallel<Unit>(), PreserveDepsOrder {
            override fun getDeps() = deps
            override fun getResult() = Unit
            override fun sched(ioPool: ExecutorService) = Unit
        }
        ParallelPool().use { it.run(job) }
        assertEquals(listOf(1, 2, 3), order)
    }
}
