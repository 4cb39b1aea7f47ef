package managers

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/** Whether the device is online, and the offline screen (when it is in the app) for when it is not. */
class NetworkManager(private val context: Context) {

    val isConnected: Boolean
        get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .activeNetworkInfo?.isConnected == true

    fun showOffline(context: Context?) {
        val from = context ?: return
        val offline = Intent().setClassName(from, OFFLINE_MODE)
        if (offline.resolveActivity(from.packageManager) != null) from.startActivity(offline)
    }

    private companion object {
        const val OFFLINE_MODE = "com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity"
    }
}
