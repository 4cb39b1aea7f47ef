/*
 * Registers with a ValueLoader and converts each SplashImageDataEntity into a
 * SplashImageBusinessEntity for the observer. Errors are wrapped as ContentError.
 */
package app.ordering

import app.business.ContentError
import app.business.SplashImageBusinessEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.SplashImageDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.ValueLoader

class TypedRepCallback(rep: ValueLoader) : Observable<SplashImageBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // The loader must deliver a SplashImageDataEntity, or this cast throws.
        val data = value as SplashImageDataEntity
        observer?.onValue(SplashImageBusinessEntity.build(data))
    }
}
