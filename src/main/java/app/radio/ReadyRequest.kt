/*
 * Works as an update callback. A finished update reaches the loader's callback as a fresh
 * LoginResponse carrying no data, and an update error is passed on unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import model.LoginResponse
import app.network.ProfileReference
import app.ordering.UserPreferences

class ReadyRequest(internal val reference: ProfileReference, internal val preferences: UserPreferences) : BaseLoader<LoginResponse>(), ChildUpdater.UpdateCallback {

    override fun onComplete() {
        if (this.callback != null) {
            this.callback!!.onValue(LoginResponse())
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }
}
