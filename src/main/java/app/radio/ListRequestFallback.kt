/*
 * Parses a data response into a list of LiveComponentsDataEntity. A response with no body is
 * answered with an empty list, so callers get a list rather than an error. Errors pass straight to
 * the loader's callback.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class ListRequestFallback(internal val reference: ProfileReference) : BaseLoader<ArrayList<LiveComponentsDataEntity>>(), DataListener.DataCallback {

    private lateinit var request: DataListener

    @Suppress("UNCHECKED_CAST")
    override fun onValue(data: ResponseData) {
        if (data.body() != null) {
            if (this.callback != null) {
                // The class test is false for ArrayList, so the type token is used and the result
                // is cast back to the element-typed list.
                this.callback!!.onValue((if (ArrayList::class.java != ArrayList::class.java && ArrayList::class.java != HashMap::class.java) data.parse(ArrayList::class.java) else data.parse<ArrayList<LiveComponentsDataEntity>>(ListRequestFallbackTypeToken()))!! as ArrayList<LiveComponentsDataEntity>)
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

    internal class ListRequestFallbackTypeToken : TypeToken<ArrayList<LiveComponentsDataEntity>>()
}
