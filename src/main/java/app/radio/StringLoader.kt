/*
 * Reads a single string value. The listener is created on the reference at construction and
 * started by load, and errors are passed through.
 */
package app.radio

import android.content.SharedPreferences
import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class StringLoader constructor(private val preferences: SharedPreferences, private val ref: ProfileReference) : BaseLoader<String>(), DataListener.DataCallback {

    private var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(String::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    /** Starts listening to the string at the reference. */
    fun load() {
        // Each call adds another event registration through the same listener, without a relay.
        listener?.listen(false)
    }

    init {
        listener = DataListener(ref, this)
    }
}
