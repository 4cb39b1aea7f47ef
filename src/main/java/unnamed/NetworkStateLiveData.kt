/*
 * Holds whether the device has a connected network, for a playback service. When it gains its
 * first active observer it posts the current state and registers NetworkStateReceiver for
 * connectivity broadcasts. It unregisters the receiver when the last observer leaves.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService

class NetworkStateLiveData(val context: PlayerPlaybackService) : MutableLiveData<Boolean>() {

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkReceiver = NetworkStateReceiver(this)

    // Publishes the current connection state and starts listening for changes
    override fun onActive() {
        connectivityManager.activeNetworkInfo?.let {
            postValue(it.isConnected)
        } ?: kotlin.run {
            // No active network counts as disconnected.
            postValue(false)
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Registration here and unregistration in onInactive stay paired, and the receiver is
        // built with this LiveData.
        context.registerReceiver(networkReceiver, intentFilter)
    }

    // Stops listening for connectivity changes
    override fun onInactive() {
        context.unregisterReceiver(networkReceiver)
    }
}
