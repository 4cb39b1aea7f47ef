/*
 * Parses a data response into a list of PlaybackParameters for the loader's callback and forwards
 * errors unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.PlaybackParameters
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken

class ListRequest(ref: ProfileReference) : BaseLoader<ArrayList<PlaybackParameters>>(), DataListener.DataCallback {

    @Suppress("UNCHECKED_CAST")
    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            // Comparing ArrayList with itself is always false, so parsing always goes through
            // ArrayListTypeToken, which keeps the element type. The if-expression's common type is
            // an ArrayList with unknown elements, hence the unchecked cast back to
            // ArrayList<PlaybackParameters>.
            this.callback!!.onValue((if (ArrayList::class.java != ArrayList::class.java && ArrayList::class.java != HashMap::class.java) data.parse(ArrayList::class.java) else data.parse<ArrayList<PlaybackParameters>>(ArrayListTypeToken()))!! as ArrayList<PlaybackParameters>)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class ArrayListTypeToken : TypeToken<ArrayList<PlaybackParameters>>()
}
