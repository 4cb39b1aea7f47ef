/*
 * Ties one connectivity broadcast receiver to whichever activity is currently started, registering
 * it on start and unregistering it on stop, and hooks itself into the application's lifecycle
 * callbacks as soon as it is constructed.
 */
package analytics2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import connectivity.ConnectivityReceiver

class ConnectivityWatcher(private val appContext: Context) : Application.ActivityLifecycleCallbacks {

    private val connectivityReceiver = ConnectivityReceiver()

    /**
     * The cast throws ClassCastException if applicationContext is not an Application.
     */
    init {
        (appContext.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The same receiver instance is registered with each started activity.
        activity.registerReceiver(connectivityReceiver, filter)
        connectivityReceiver.activity = activity
    }

    override fun onActivityStopped(activity: Activity) {
        activity.unregisterReceiver(connectivityReceiver)
        // Clears the reference only if it still points at the stopped activity, because the next
        // activity is usually started before the previous one stops and would otherwise lose its
        // reference.
        if (connectivityReceiver.activity === activity) connectivityReceiver.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
