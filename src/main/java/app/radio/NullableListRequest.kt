/*
 * Converts a data response into a list of LiveComponentsDataEntity for the loader's callback. An
 * empty list is reported when the response has no body, and errors are forwarded unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class NullableListRequest(internal val reference: ProfileReference) : BaseLoader<ArrayList<LiveComponentsDataEntity>>(), DataListener.DataCallback {

    internal var request: DataListener? = null

    @Suppress("UNCHECKED_CAST")
    override fun onValue(data: ResponseData) {
        // A missing body is not parsed; the callback gets a new empty ArrayList instead. As a
        // result, callers cannot tell a missing body from an empty result.
        if (data.body() != null) {
            if (this.callback != null) {
                this.callback!!.onValue((if (ArrayList::class.java != ArrayList::class.java && ArrayList::class.java != HashMap::class.java) data.parse(ArrayList::class.java) else data.parse<ArrayList<LiveComponentsDataEntity>>(ListItemsTypeToken()))!! as ArrayList<LiveComponentsDataEntity>)
            }
        } else if (this.callback != null) {
            this.callback!!.onValue(ArrayList())
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class ListItemsTypeToken : TypeToken<ArrayList<LiveComponentsDataEntity>>()
}
