/*
 * Registers with a BrandRequest at construction and republishes each BrandDataEntity as a
 * BrandBusinessEntity. Errors reach the observer as ContentError.
 */
package app.ordering

import app.business.BrandBusinessEntity
import app.business.ContentError
import app.data.entity.BrandDataEntity
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.BrandRequest

class DataRepCallback(rep: BrandRequest) : Observable<BrandBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // A non-BrandDataEntity value throws ClassCastException here.
        val data = value as BrandDataEntity
        observer?.onValue(BrandBusinessEntity.build(data))
    }
}
