package compass

import android.content.Context
import app.radio.PreferencesStore
import com.marfeel.compass.tracker.CompassTracking

/**
 * Starts Compass for the app and hands out its tracker with the preferences it reads.
 */
class CompassWrapper(val preferencesRepository: PreferencesStore, context: Context) {
    val compassTracking: CompassTracking = CompassTracking.run {
        initialize(context.applicationContext ?: context)
        getInstance()
    }
}
