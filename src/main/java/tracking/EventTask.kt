package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.context.GlobalContext

/**
 * Sends one analytics event with its params to the app's FirebaseAnalytics (the Koin singleton
 * Los40Application resolves at start); nothing is sent before Koin holds one.
 */
open class EventTask(private val name: String?, private val params: Map<String, Any?>) : Runnable {
    override fun run() {
        val analytics = GlobalContext.getOrNull()?.getOrNull<FirebaseAnalytics>() ?: return
        val bundle = Bundle()
        for ((key, value) in params) {
            when (value) {
                null -> {}
                is Boolean -> bundle.putString(key, value.toString())
                is Long -> bundle.putLong(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        analytics.logEvent(name.toString(), bundle)
    }
}
