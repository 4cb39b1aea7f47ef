/*
 * Turns a single data response into a PlatformProfileDataEntity for the loader's callback and
 * passes errors through unchanged. When no callback is set, both results are dropped.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.PlatformProfileDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class AdsRequest2(ref: ProfileReference) : BaseLoader<PlatformProfileDataEntity>(), DataListener.DataCallback {

    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            // PlatformProfileDataEntity is neither ArrayList nor HashMap, so the response is
            // parsed by class. If the parse yields null, !! throws instead of reaching the
            // callback.
            this.callback!!.onValue((if (PlatformProfileDataEntity::class.java != ArrayList::class.java && PlatformProfileDataEntity::class.java != HashMap::class.java) data.parse(PlatformProfileDataEntity::class.java) else data.parse<PlatformProfileDataEntity>(AdsTypeToken()))!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class AdsTypeToken : TypeToken<PlatformProfileDataEntity>()
}
