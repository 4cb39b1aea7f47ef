/*
 * Adapts a SectionRouteRequest to the Observable: it registers as the request's callback, forwards
 * load and clean to it, and turns each answer into a SectionRouteBusinessEntity or a ContentError
 * for the observer.
 */
package app.ordering

import app.business.ContentError
import app.business.SectionRouteBusinessEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.SectionRouteDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.SectionRouteRequest

class BasicRepCallback(val rep: SectionRouteRequest) : Observable<SectionRouteBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    /**
     * This is only another name for the inherited observer slot, so setting it replaces whatever
     * observer was there before.
     */
    var callback: Observer<in SectionRouteBusinessEntity>?
        get() = observer
        set(value) { observer = value }

    fun load(refresh: Boolean) = rep.load(refresh)

    fun clean() = rep.clean()

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // The request must deliver a SectionRouteDataEntity; anything else fails this cast.
        val data = value as SectionRouteDataEntity
        observer?.onValue(SectionRouteBusinessEntity.build(data))
    }
}
