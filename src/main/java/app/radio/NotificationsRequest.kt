/*
 * Builds a data listener on the notifications path below the stored base URL and registers itself
 * as that listener's callback. Each response becomes a list of NotificationEntity for the loader's
 * callback.
 */
package app.radio

import app.data.entity.ErrorDataEntity
import app.data.entity.NotificationEntity
import app.network.ProfileReference
import app.network.ResponseData
import app.network.TypeToken
import java.util.concurrent.atomic.AtomicBoolean

class NotificationsRequest(preferences: PreferencesStore, ref: ProfileReference) : BaseLoader<ArrayList<NotificationEntity>>(), DataListener.DataCallback {

    internal val request: DataListener

    init {
        // The path is resolved once during construction, so a later change to the stored base URL
        // does not move this listener.
        this.request = DataListener(ref.resolve(preferences.baseUrl()+"/notifications"), this)
    }

    internal val loading = AtomicBoolean(false)

    @Suppress("UNCHECKED_CAST")
    override fun onValue(data: ResponseData) {
        if (this.callback != null) {
            // This always takes the type-token branch, since the ArrayList comparison is false.
            this.callback!!.onValue((if (ArrayList::class.java != ArrayList::class.java && ArrayList::class.java != HashMap::class.java) data.parse(ArrayList::class.java) else data.parse<ArrayList<NotificationEntity>>(NotificationsTypeToken()))!! as ArrayList<NotificationEntity>)
        }
    }

    override fun onError(error: ErrorDataEntity) {
        if (this.callback != null) {
            this.callback!!.onError(error)
        }
    }

    internal class NotificationsTypeToken : TypeToken<ArrayList<NotificationEntity>>()
}
