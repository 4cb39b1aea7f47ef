package app.player.notification

import androidx.lifecycle.Observer
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService

class ConnectivityObserver(private val service: PlayerPlaybackService) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The value must be a List, otherwise the cast throws. The list itself is not read.
        val availableNetworks = value as List<*>
        if (service.isActive) {
            service.dataLoadHandler.onDataLoaded()
            // Removes the observer stored on the service, so data loading is signalled once.
            service.connectivityObserver?.let { service.connectivityLiveData.removeObserver(it) }
        }
    }
}
