/*
 * Request transform that saves the current time under last_active_id on each recordLastActive
 * call. filter passes requests only while the transform is enabled. The first session start
 * request switches it off, so that request returns false, and so does every later one while
 * isEnabled stays false.
 */
package infinity

import android.content.Context
import communication.Request
import transform.Transform

class ActivityTracker(context: Context) : Transform() {

    val pages = SessionStorage(context)

    override fun recordLastActive(event: Request) {
        val lastActiveTime = System.currentTimeMillis()
        pages.prefs.edit().putLong("last_active_id", lastActiveTime).apply()
    }

    override fun filter(event: Request): Boolean {
        // Turns itself off once the session start request is seen
        if (isEnabled && "/infinity/session/start" == event.url) {
            isEnabled = false
        }
        return isEnabled
    }
}
