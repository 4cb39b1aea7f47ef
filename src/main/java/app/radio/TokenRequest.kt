/*
 * Acts as an update callback that reports completion as an empty LoginResponse and forwards errors
 * to the loader's callback.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import model.LoginResponse
import app.network.ProfileReference
import app.ordering.UserPreferences

class TokenRequest(internal val reference: ProfileReference, preferences: UserPreferences) : BaseLoader<LoginResponse>(), ChildUpdater.UpdateCallback {

    /**
     * Read once at construction; !! throws if no user id is stored, so the object cannot be built
     * without one.
     */
    internal val token: String = preferences.getUserId()!!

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
