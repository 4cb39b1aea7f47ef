/*
 * Registers with an ItemLoader and republishes each LiveComponentsDataEntity as SongsData. Errors
 * go to the observer as ContentError.
 */
package app.ordering

import app.business.ContentError
import app.business.SongsData
import app.data.entity.ErrorDataEntity
import app.data.entity.LiveComponentsDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.ItemLoader

class StationCallback(val rep: ItemLoader) : Observable<SongsData>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // The loader must deliver a single LiveComponentsDataEntity here.
        val data = value as LiveComponentsDataEntity
        observer?.onValue(SongsData.build(data))
    }
}
