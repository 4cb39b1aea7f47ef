/*
 * Converts every snapshot to a LiveComponentsDataEntity for the callback and passes errors on
 * unchanged. There is no empty-value branch.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class ItemRefLoader constructor(private val ref: ProfileReference) : BaseLoader<LiveComponentsDataEntity>(), DataListener.DataCallback {

    private var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(LiveComponentsDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
