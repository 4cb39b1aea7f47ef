/*
 * Watches the profile record of the stored user and delivers each update, parsed as a
 * PreferencesProfileDataEntity, to the loader's callback. Errors are forwarded unchanged.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.PreferencesProfileDataEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken
import app.ordering.UserPreferences

class ProfileRequest(ref: ProfileReference, preferences: UserPreferences) : BaseLoader<PreferencesProfileDataEntity>(), DataListener.DataCallback {

    private val request: DataListener

    init {
        // The user id is read once here, so for id 42 the listener stays bound to
        // "users/42/profile" even if the stored id changes later. Unlike the notification and ad
        // loaders, this path is not prefixed with the base URL.
        this.request = DataListener(ref.resolve("users/"+preferences.getUserId()+"/profile"), this)
    }

    /** Starts listening to the profile; [detach] stops. */
    fun load() = request.listen(false)

    fun detach() = request.detach()

    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            this.callback!!.onValue((if (PreferencesProfileDataEntity::class.java != ArrayList::class.java && PreferencesProfileDataEntity::class.java != HashMap::class.java) data.parse(PreferencesProfileDataEntity::class.java) else data.parse<PreferencesProfileDataEntity>(ProfileTypeToken()))!!)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class ProfileTypeToken : TypeToken<PreferencesProfileDataEntity>()
}
