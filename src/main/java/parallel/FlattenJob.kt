/*
 * Gathers the results of the nested jobs into one list, in their order; it schedules nothing
 * itself and is done once every nested job is done.
 */
package parallel

import java.util.concurrent.ExecutorService

class FlattenJob<out T : Any>(private val nested: List<Parallel<T>>) : Parallel<List<T>>() {
    override fun getDeps(): List<Parallel<*>> = nested

    override fun getResult(): List<T> = nested.map { it.getResult() }

    override fun schedule(ioPool: ExecutorService): List<Parallel<*>> = emptyList()

    override fun done(): Boolean = getDeps().all(Parallel<*>::done)
}
