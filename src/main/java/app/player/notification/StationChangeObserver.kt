/*
 * When a station-change event arrives while the service is active, pushes the new live station's
 * name to the media metadata, with the bundled station icon as artwork. Nothing is pushed if the
 * station list is empty or its first entry has id "002000".
 */
package app.player.notification

import androidx.lifecycle.Observer
import app.model.Cue
import com.nordetor.radio.presentation.home.live.LiveViewState.State as LiveStationEvent
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.prisaradio.replicapp.m80.R
import app.ui2.resourceUri

class StationChangeObserver(private val service: PlayerPlaybackService) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast throws if the LiveData emits anything other than a LiveViewState.State.
        val event = value as LiveStationEvent
        if (service.isActive) {
            if (service.radioStations.isNotEmpty()) {
                // Metadata is only pushed when the first station is not "002000"
                if (service.radioStations[0].id != "002000") {
                    val stationName = event.station.stationName
                    val iconUri = service.baseContext.resourceUri(R.drawable.initial_los_cuarenta_icon).toString()
                    service.updateMetadata(Cue(stationName, "", "", iconUri), "")
                }
            }
        }
    }
}
