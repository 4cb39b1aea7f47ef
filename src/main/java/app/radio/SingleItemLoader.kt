package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class SingleItemLoader constructor(ref: ProfileReference) : BaseLoader<LiveComponentsDataEntity>(), DataListener.DataCallback {

    override fun onValue(data: DataSnapshot) {
        // A null snapshot yields no callback. A non-null value that cannot be mapped throws.
        if (data.value != null) callback?.onValue(data.getValue(LiveComponentsDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
