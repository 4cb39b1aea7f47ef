/*
 * Registers itself for the application's activity lifecycle callbacks on construction, so activity
 * holds the resumed AppCompatActivity until that same activity pauses, and is null otherwise.
 */
package dialogs

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Follows the activity in front through the application's lifecycle callbacks, for DialogHelper. */
class ContextHostApplication(context: Context) : Application.ActivityLifecycleCallbacks {

    @JvmField
    var activity: AppCompatActivity? = null

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        // A resuming activity that is not an AppCompatActivity sets the field to null.
        this.activity = activity as? AppCompatActivity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check stops another activity's pause from clearing the one in front.
        if (this.activity === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
