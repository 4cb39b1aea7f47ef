package connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** On losing the connection, opens offline mode (when it is in the app) over the current activity. */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) return
        val offline = Intent().setClassName(context, OFFLINE_MODE)
        if (context.javaClass.name != OFFLINE_MODE && offline.resolveActivity(context.packageManager) != null) {
            context.startActivity(offline)
        }
    }

    private companion object {
        const val OFFLINE_MODE = "com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity"
    }
}
