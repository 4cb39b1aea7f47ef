/*
 * Delivers a snapshot as one LiveComponentsDataEntity and forwards errors unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class ItemLoader constructor(ref: ProfileReference) : BaseLoader<LiveComponentsDataEntity>(), DataListener.DataCallback {

    private val reference: ProfileReference
    private var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        // When the snapshot holds no value nothing is sent, so the callback hears nothing for an
        // empty node.
        if (data.value != null) callback?.onValue(data.getValue(LiveComponentsDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }

    init {
        this.reference = ref
    }
}
