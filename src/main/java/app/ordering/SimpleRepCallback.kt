/*
 * Registers with a CurrentProgramRequest and maps each CurrentProgramDataEntity to a
 * CurrentProgramBusinessEntity. Errors go to the observer as ContentError.
 */
package app.ordering

import app.business.ContentError
import app.business.CurrentProgramBusinessEntity
import app.data.entity.CurrentProgramDataEntity
import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.CurrentProgramRequest

class SimpleRepCallback(rep: CurrentProgramRequest, getSharedPreferences: UserPreferences) : Observable<CurrentProgramBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }

    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // Any other value type throws ClassCastException before the observer is called.
        val data = value as CurrentProgramDataEntity
        observer?.onValue(CurrentProgramBusinessEntity.build(data))

    }
}
