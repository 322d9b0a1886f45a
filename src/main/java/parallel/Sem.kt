/*
 * Numbered monitor object that RPCJob locks, waits on and notifies.
 */
package parallel

/**
 * Extends java.lang.Object so Kotlin code can call wait and notifyAll.
 */
class Sem(val id: Int) : java.lang.Object() {
    override fun toString(): String {
        return "SEM$id"
    }
}
