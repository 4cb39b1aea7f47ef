package testing

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaViewModel
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the manifest's launcher activity and goes on as a new user would: the consent notice is
 * answered ([agree]; null leaves it open) and the notification permission granted when asked, until
 * the launcher starts another activity, [until] holds or 15 seconds pass. Returns the launcher and
 * the intent it started, if any.
 */
fun startLauncher(agree: Boolean? = true, until: (Activity) -> Boolean = { false }): Pair<Activity, Intent?> {
    // A new process: the splash's process-wide flags start over.
    LansaZaViewModel.firstLaunch = true
    LansaZaViewModel.splashBlocked = false
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
    val end = System.currentTimeMillis() + 15_000
    val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    var next: Intent? = null
    var asked = false
    while (next == null && !until(activity) && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(20)
        activity.window.decorView.draw(Canvas(bitmap)) // the splash image's crossfade only ends as it is drawn
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        if (agree != null && notice?.isShowing == true) notice.getButton(if (agree) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        if (request != null && !asked) {
            asked = true
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        next = shadowOf(activity).nextStartedActivity?.takeIf { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
    }
    return activity to next
}
