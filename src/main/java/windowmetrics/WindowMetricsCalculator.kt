/*
 * Returns an activity's window bounds in pixels. On Android 11 and later they come from the window
 * manager, and before that from the display metrics, with the origin at 0,0.
 */
package windowmetrics

import android.app.Activity
import android.graphics.Rect
import android.os.Build

class WindowMetrics(val bounds: Rect)

/** Current window bounds in pixels of an activity. */
object WindowMetricsCalculator {
    fun compute(activity: Activity): WindowMetrics =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics(activity.windowManager.currentWindowMetrics.bounds)
        } else {
            val dm = activity.resources.displayMetrics
            // For example, metrics of 1080 by 2340 become Rect(0, 0, 1080, 2340).
            WindowMetrics(Rect(0, 0, dm.widthPixels, dm.heightPixels))
        }
}
