/*
 * Parses a data response into an InfoDataEntity and hands it, or any error, to the loader's
 * callback when one is set.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.InfoDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class InfoRequest(ref: ProfileReference) : BaseLoader<InfoDataEntity>(), DataListener.DataCallback {

    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            // InfoDataEntity matches neither collection class, so parsing goes by class. !! throws
            // if the parse yields null.
            this.callback!!.onValue((if (InfoDataEntity::class.java != ArrayList::class.java && InfoDataEntity::class.java != HashMap::class.java) data.parse(InfoDataEntity::class.java) else data.parse<InfoDataEntity>(InfoTypeToken()))!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class InfoTypeToken : TypeToken<InfoDataEntity>()
}
