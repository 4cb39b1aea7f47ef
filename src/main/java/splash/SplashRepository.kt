/*
 * Loads the splash configuration from a profile reference through a DataListener and passes
 * results to the BaseLoader callback. It also holds a SplashApi service for fetching URLs.
 * configRequest starts listening and cancelRequest detaches the listener; each snapshot is
 * converted to SplashConfig before it is delivered.
 */
package splash

import app.data.entity.ErrorDataEntity
import app.radio.BaseLoader
import app.radio.DataListener
import app.radio.PreferencesStore
import java.util.ArrayList
import java.util.HashMap
import app.database.DataSnapshot
import app.database.ProfileReference
import app.database.GenericTypeIndicator
import mk.SplashConfig

class SplashRepository(
    reference: ProfileReference,
    preferences: PreferencesStore,
    service: SplashApi,
) : BaseLoader<SplashConfig>(), DataListener.DataCallback {

    val reference: ProfileReference
    val preferences: PreferencesStore
    val service: SplashApi
    var request: DataListener? = null

    init {
        this.preferences = preferences
        this.reference = reference
        this.service = service
    }

    /** Starts listening to the splash settings. */
    fun configRequest() {
        // The listener is stored so that cancelRequest can detach it later.
        request = DataListener(reference, this).also { it.listen(true) }
    }

    fun cancelRequest() {
        request?.detach()
        // Clearing the field makes a second cancel do nothing.
        request = null
    }

    override fun onValue(data: DataSnapshot) {
        // With no callback set, the snapshot is not converted at all; a null conversion result
        // throws before it reaches the callback.
        callback?.onValue(
            (if (SplashConfig::class.java == ArrayList::class.java ||
                SplashConfig::class.java == HashMap::class.java)
                data.c(object : GenericTypeIndicator<SplashConfig>() {})
            else
                data.b(SplashConfig::class.java))!!)
    }

    override fun onError(error: ErrorDataEntity) {
        callback?.onError(error)
    }
}
