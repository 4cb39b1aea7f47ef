package remote

import app.database.DataSnapshot
import app.database.DatabaseError
import app.database.ProfileReference
import app.database.ValueEventListener

/** Keeps [listener] on [reference] from start until stop; started with once = true it stops after the first value. */
class ListenerRegistration(private val reference: ProfileReference, private val listener: ValueEventListener) : ValueEventListener {
    private var once = false

    fun start(once: Boolean) {
        this.once = once
        reference.addValueEventListener(this)
    }

    fun stop() = reference.removeListener(this)

    override fun onDataChange(data: DataSnapshot) {
        if (once) stop()
        listener.onDataChange(data)
    }

    override fun onCancelled(error: DatabaseError) = listener.onCancelled(error)
}
