/*
 * Reports whether the active network uses Wi-Fi, queried afresh on each read.
 */
package helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectivityHelper(private val context: Context) {

    val isWifiConnected: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network or no capabilities gives null, which compares as false.
            return manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
}
