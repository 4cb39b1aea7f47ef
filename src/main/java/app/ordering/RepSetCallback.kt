/*
 * Registers with a ProfileRequest and republishes each PreferencesProfileDataEntity as a
 * SettingsBusinessEntity. Errors go to the observer as ContentError.
 */
package app.ordering

import app.business.ContentError
import app.business.SettingsBusinessEntity
import app.data.entity.ErrorDataEntity
import app.data.entity.PreferencesProfileDataEntity
import app.radio.BaseLoader.ValueCallback
import app.radio.ProfileRequest
import app.radio.TokenRequest

class RepSetCallback(val rep: ProfileRequest, val repSet: TokenRequest) : Observable<SettingsBusinessEntity>(), ValueCallback<Any?> {

    init {
        rep.setCallback(this)
    }


    override fun onError(data: ErrorDataEntity) {
        observer?.onError(ContentError.build(data))
    }

    override fun onValue(value: Any?) {
        // The profile request must deliver a PreferencesProfileDataEntity, or this cast throws.
        val data = value as PreferencesProfileDataEntity
        observer?.onValue(SettingsBusinessEntity.build(data))
    }
}
