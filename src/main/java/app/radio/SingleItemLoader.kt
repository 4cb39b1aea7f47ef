/*
 * Delivers a snapshot as a LiveComponentsDataEntity and forwards errors unchanged. A snapshot with
 * no value produces no call at all.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class SingleItemLoader constructor(val reference: ProfileReference) : BaseLoader<LiveComponentsDataEntity>(), DataListener.DataCallback {

    var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        if (data.value != null) callback?.onValue(data.getValue(LiveComponentsDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
