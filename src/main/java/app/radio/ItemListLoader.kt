/*
 * Turns each snapshot into a list of LiveComponentsDataEntity for the callback, sending an empty
 * list when the snapshot has no value so the callback always receives a list. Errors are forwarded
 * unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.GenericTypeIndicator
import app.database.ProfileReference

class ItemListLoader constructor(ref: ProfileReference) : BaseLoader<ArrayList<LiveComponentsDataEntity>>(), DataListener.DataCallback {

    override fun onValue(data: DataSnapshot) {
        if (data.value != null) callback?.onValue(data.getValue(object : GenericTypeIndicator<ArrayList<LiveComponentsDataEntity>>() {})!!)
        else callback?.onValue(ArrayList<LiveComponentsDataEntity>())
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
