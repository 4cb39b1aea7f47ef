package connectivity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** On losing the connection, opens offline mode (when it is in the app) over the current activity. */
class ConnectivityReceiver : BroadcastReceiver() {
    /** The started activity in front, kept by ConnectivityWatcher: the context onReceive is given need not be it. */
    var activity: Activity? = null

    override fun onReceive(context: Context, intent: Intent) {
        val front = activity ?: return
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return
        val offline = Intent().setClassName(front, OFFLINE_MODE)
        if (front.javaClass.name != OFFLINE_MODE && offline.resolveActivity(front.packageManager) != null) {
            front.startActivity(offline)
        }
    }

    private companion object {
        const val OFFLINE_MODE = "com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity"
    }
}
