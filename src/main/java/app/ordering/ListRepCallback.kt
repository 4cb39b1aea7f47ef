package app.ordering

import app.business.ContentError
import app.business.ListBusinessEntity
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.ListRequest

/**
 * Registers on the request at construction. Maps each List<ListBusinessEntity> value through
 * ListBusinessEntity.build and passes errors on as a ContentError.
 */
class ListRepCallback(val rep: ListRequest) : Observable<List<ListBusinessEntity>>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        val data = value as List<ListBusinessEntity>
        observer?.onValue(ListBusinessEntity.build(data))
    }
}
