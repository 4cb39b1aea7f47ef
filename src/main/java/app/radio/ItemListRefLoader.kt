/*
 * Delivers each snapshot as a list of LiveComponentsDataEntity, with an empty list when there is
 * no value, and forwards errors unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

class ItemListRefLoader constructor(val ref: ProfileReference) : BaseLoader<ArrayList<LiveComponentsDataEntity>>(), DataListener.DataCallback {

    var listener: DataListener? = null

    override fun onValue(data: DataSnapshot) {
        // The anonymous GenericTypeIndicator subclass carries the full generic list type so
        // getValue can build the list elements.
        if (data.value != null) callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<LiveComponentsDataEntity>>() {})!!)
        else callback?.onValue(ArrayList<LiveComponentsDataEntity>())
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
