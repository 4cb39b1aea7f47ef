package app.radio

import app.data.entity.ConstantsDataEntity
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

/**
 * Listens to the app constants while any callback is registered, and passes each value or error
 * to every registered callback; a callback that joins later gets the last of them.
 */
class RadioRepository(ref: ProfileReference) : DataListener.DataCallback {
    private val listener = DataListener(ref, this)
    val callbacks = Callbacks()
    private var last: ConstantsDataEntity? = null
    private var lastError: ErrorDataEntity? = null

    override fun onValue(data: DataSnapshot) {
        val value = data.getValue(ConstantsDataEntity::class.java)!!
        last = value
        lastError = null
        callbacks.snapshot().forEach { it.onValue(value) }
    }

    override fun onError(error: ErrorDataEntity) {
        lastError = error
        callbacks.snapshot().forEach { it.onError(error) }
    }

    inner class Callbacks {
        private val list = ArrayList<BaseLoader.ValueCallback<Any?>>()

        internal fun snapshot() = synchronized(this) { list.toList() }

        fun register(callback: BaseLoader.ValueCallback<Any?>) {
            // A callback joining a running listener gets the latest value or error at once, as the first one did.
            if (synchronized(this) { list.add(callback); list.size == 1 }) listener.listen(false)
            else lastError?.let { callback.onError(it) } ?: last?.let { callback.onValue(it) }
        }

        fun unregister(callback: BaseLoader.ValueCallback<Any?>) {
            if (synchronized(this) { list.remove(callback) && list.isEmpty() }) listener.detach()
        }
    }
}
