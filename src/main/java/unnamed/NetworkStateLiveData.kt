package unnamed

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService

class NetworkStateLiveData(val context: PlayerPlaybackService) : LiveData<Boolean>() {

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkReceiver = NetworkStateReceiver(this)

    // Publishes the current connection state and starts listening for changes
    override fun g() {
        // No active network counts as disconnected.
        connectivityManager.activeNetworkInfo?.let {
            i(it.isConnected)
        } ?: kotlin.run {
            i(false)
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Every registration here needs the matching unregister below, or the service keeps the
        // receiver.
        context.registerReceiver(networkReceiver, intentFilter)
    }

    // Stops listening for connectivity changes
    override fun h() {
        context.unregisterReceiver(networkReceiver)
    }
}
