package app.concurrent

import java.util.ArrayList

// Locks on the given object, or on the list itself when none is given.
class SynchronizedList<T>(
    val lock: Any?
) : ArrayList<T>() {

    fun addSynchronized(o: T) {
        // Every helper must lock the same object, or the helpers stop excluding each other.
        synchronized(lock ?: this) {
            add(o)
        }
    }

    fun forEachSynchronized(action: (T) -> Unit) {
        synchronized(lock ?: this) {
            // The lock is held for the whole loop, so synchronized adds and removes cannot change
            // the list mid-iteration.
            for (item in this) {
                action(item)
            }
        }
    }

    fun removeSynchronized(o: T) {
        synchronized(lock ?: this) {
            remove(o)
        }
    }

    // Other names callers use for the two helpers above.
    fun addListener(o: T) = addSynchronized(o)
    fun removeListener(o: T) = removeSynchronized(o)
    fun addObserver(o: T) = addSynchronized(o)
    fun removeObserver(o: T) = removeSynchronized(o)
    fun register(o: T) = addSynchronized(o)
    fun unregister(o: T) = removeSynchronized(o)

    override fun removeAt(index: Int): T {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
