/*
 * On each received broadcast, posts to the shared live data whether the active network is
 * connected.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Publishes the connection state on every connectivity change. */
class NetworkStateReceiver(private val liveData: NetworkStateLiveData) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With no active network the left side is null, and null == true is false, so offline
        // posts false.
        liveData.postValue(liveData.connectivityManager.activeNetworkInfo?.isConnected == true)
    }
}
