package app.radio

import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.DatabaseError
import app.database.ListenerRelay
import app.database.ProfileReference
import app.database.ValueEventListener
import app.database.core.ListenEvent
import app.database.query.QuerySpec

class DataListener constructor(ref: ProfileReference, callback: DataCallback) : ValueEventListener {

    private val reference: ProfileReference
    private val callback: DataCallback
    private var relay: ListenerRelay? = null

    /**
     * Passes the snapshot to the callback; a failure there is reported as a default error.
     */
    override fun onDataChange(data: DataSnapshot) {
        try {
            callback.onValue(data)
        } catch (e: Exception) {
            // Any exception from onValue, including one thrown by the callback itself, is
            // swallowed and replaced by an error with no code or message.
            callback.onError(ErrorDataEntity())
        }
    }

    /**
     * Reports the error's code and message to the callback, or a default error if that fails.
     */
    override fun onCancelled(error: DatabaseError) {
        try {
            callback.onError(ErrorDataEntity(error.code, error.message))
        } catch (e: Exception) {
            // If onError throws, it is called a second time with a default error. A second throw
            // escapes this method.
            callback.onError(ErrorDataEntity())
        }
    }

    /**
     * Registers for events on the reference; with [connect] they go through a [ListenerRelay],
     * otherwise straight to this listener.
     */
    fun listen(connect: Boolean) {
        if (connect) {
            // Events reach this listener through the relay rather than directly.
            val listener = ListenerRelay(reference, this)
            relay = listener
            reference.addEventRegistration(
                    ListenEvent(
                            reference.repo,
                            listener, QuerySpec(reference.path, reference.getParams())))
        } else {
            reference.addEventRegistration(
                    ListenEvent(
                            reference.repo, this,
                            QuerySpec(reference.path, reference.getParams())))
        }
    }

    fun detach() {
        reference.removeListener(this)
        relay?.let { reference.removeListener(it) }
        relay = null
    }

    /**
     * onError may receive a default ErrorDataEntity carrying no code or message.
     */
    interface DataCallback {
        fun onValue(data: DataSnapshot)

        fun onError(error: ErrorDataEntity)
    }

    init {
        this.reference = ref
        this.callback = callback
    }
}
