/*
 * Runs a small job graph on a pool closed after use, then prints a command block's JSON and
 * whether it decodes back equal.
 */
package example

import kotlinx.serialization.json.Json
import parallel.ParallelPool
import parallel.Scheduler.compute
import parallel.Scheduler.io
import spec.cvlast.CVLCmd

fun main() {
    // 2 times 3 gives 6, and map adds one: 7.
    val graph = compute { 2 }.parallelBind(io { 3 }) { s, a, b -> s.complete(a * b) }.map { it + 1 }
    println("graph result: " + ParallelPool().use { it.run(graph) })

    val block = CVLCmd.Composite.Block(listOf(CVLCmd.Simple.Assume("x > 0"), CVLCmd.Simple.Assert("x != 0")))
    val json = Json.encodeToString(CVLCmd.serializer(), block)
    println(json)
    println("round trip equal: " + (Json.decodeFromString(CVLCmd.serializer(), json) == block))
}
