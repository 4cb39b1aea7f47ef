package app.radio

import app.data.entity.ConstantsDataEntity
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

/**
 * Listens to the app constants while any callback is registered, and passes each value or error
 * to every registered callback.
 */
class RadioRepository(ref: ProfileReference) : DataListener.DataCallback {
    private val listener = DataListener(ref, this)
    val callbacks = Callbacks()

    override fun onValue(data: DataSnapshot) {
        val value = data.getValue(ConstantsDataEntity::class.java)!!
        callbacks.snapshot().forEach { it.onValue(value) }
    }

    override fun onError(error: ErrorDataEntity) = callbacks.snapshot().forEach { it.onError(error) }

    inner class Callbacks {
        private val list = ArrayList<BaseLoader.ValueCallback<Any?>>()

        internal fun snapshot() = synchronized(this) { list.toList() }

        fun register(callback: BaseLoader.ValueCallback<Any?>) {
            if (synchronized(this) { list.add(callback); list.size == 1 }) listener.listen(false)
        }

        fun unregister(callback: BaseLoader.ValueCallback<Any?>) {
            if (synchronized(this) { list.remove(callback) && list.isEmpty() }) listener.detach()
        }
    }
}
