/*
 * Converts each snapshot into a SplashImageDataEntity for the callback and hands errors on
 * unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.SplashImageDataEntity
import app.database.DataSnapshot
import app.database.ProfileReference

class ValueLoader constructor(ref: ProfileReference) : BaseLoader<SplashImageDataEntity>(), DataListener.DataCallback {

    override fun onValue(data: DataSnapshot) {
        callback?.onValue(data.getValue(SplashImageDataEntity::class.java)!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
