package remote

import app.database.DataSnapshot
import app.database.DatabaseError
import app.database.ValueEventListener
import app.radio.ObservableRequest

/** Hands the "required" flag (false when unset) to [onLoginRequired]; a cancelled listen marks the source as no longer listening. */
class LoginRequiredListener(private val onLoginRequired: (Boolean) -> Unit, private val repository: ObservableRequest) : ValueEventListener {
    override fun onDataChange(data: DataSnapshot) = onLoginRequired(data.value as? Boolean ?: false)

    override fun onCancelled(error: DatabaseError) {
        repository.listening = false
    }
}
