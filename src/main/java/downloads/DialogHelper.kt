package downloads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Shows download dialogs over the activity in front. It follows the resumed activity through the
 * application's lifecycle callbacks, so it needs no activity of its own.
 */
class DialogHelper(context: Context) : Application.ActivityLifecycleCallbacks {

    private var current: FragmentActivity? = null

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /** Does nothing while a dialog with this tag is shown or no activity is in front. */
    fun showDialogDebounced(tag: String, builder: () -> DialogFragment) {
        val manager = current?.supportFragmentManager ?: return
        if (manager.isStateSaved || manager.findFragmentByTag(tag) != null) return
        builder().show(manager, tag)
    }

    fun dismissDialog(tag: String) {
        (current?.supportFragmentManager?.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity as? FragmentActivity
    }

    override fun onActivityPaused(activity: Activity) {
        if (current === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
