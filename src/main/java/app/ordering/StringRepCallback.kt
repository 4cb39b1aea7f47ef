/*
 * Passes a StringLoader's string values to the observer unchanged, and its errors as ContentError.
 */
package app.ordering

import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.StringLoader

class StringRepCallback(val rep: StringLoader) : Observable<String>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // A non-String value throws here.
        val data = value as String
        observer?.onValue(data)
    }
}
