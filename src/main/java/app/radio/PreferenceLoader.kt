/*
 * Converts each snapshot to a StickyDataEntity for the callback and forwards errors unchanged. The
 * store, reference and listener are public properties.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.StickyDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class PreferenceLoader constructor(val preferences: PreferencesStore, val reference: ProfileReference) : BaseLoader<StickyDataEntity>(), DataListener.DataCallback {

    var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(StickyDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
