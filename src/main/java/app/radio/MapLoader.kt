/*
 * Delivers a snapshot as a map from string keys to lists of strings and forwards errors unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference
import app.ordering.UserPreferences
import java.util.concurrent.atomic.AtomicBoolean

class MapLoader constructor(private val reference: ProfileReference, getSharedPreferences: UserPreferences) : BaseLoader<HashMap<String, List<String>>>(), DataListener.DataCallback {

    private val preferencesProvider: UserPreferences
    private var listener: DataListener? = null
    private val started: AtomicBoolean

    override fun onValue(data: DataSnapshot) {
        // A missing value becomes an empty HashMap, so the callback always receives a map.
        if (data.value == null) {
            callback?.onValue(HashMap<String, List<String>>())
        } else {
            // The type indicator keeps the nested generic type of the map for getValue.
            callback?.onValue(data.getValue(object : GenericTypeIndicator<HashMap<String, List<String>>>() {})!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    init {
        started = AtomicBoolean(false)
        this.preferencesProvider = getSharedPreferences
    }
}
