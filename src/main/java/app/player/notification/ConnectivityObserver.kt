package app.player.notification

import androidx.lifecycle.Observer
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService

class ConnectivityObserver(private val service: PlayerPlaybackService) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The value is the connection state: the first connected one reloads the data.
        val connected = value as Boolean?
        if (service.isActive && connected == true) {
            service.dataLoadHandler.onDataLoaded()
            // Removes the observer stored on the service, so data loading is signalled once.
            service.connectivityObserver?.let { service.connectivityLiveData.removeObserver(it) }
        }
    }
}
