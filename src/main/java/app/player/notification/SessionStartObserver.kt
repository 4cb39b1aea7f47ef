/*
 * Reacts to the Triton-enabled flag at service startup: it stores the flag, unregisters itself
 * and, when enabled, switches the service to the Triton player and starts streaming the last saved
 * station. The station is read as JSON from shared preferences; missing or unreadable data falls
 * back to a default Station.
 */
package app.player.notification

import androidx.lifecycle.Observer
import app.model.Playlist
import station.Station
import app.model.StreamUrl
import app.listeners3.MediaKey
import app.ui2.tritonEnabledLiveData
import com.google.gson.Gson
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService

class SessionStartObserver(private val service: PlayerPlaybackService) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Ignore emissions once initCount is above 1
        if (service.initCount > 1) {
            return
        }

        service.tritonEnabled = (t as Boolean?) == true
        service.applicationContext.tritonEnabledLiveData().removeObserver(this)
        // With the guard above, the body runs only while initCount is 0 or 1, so starting from 0
        // it can run at most twice.
        service.initCount++

        // Start the Triton player when it is enabled
        if (service.tritonEnabled) {
            // Restore the last selected station
            val lastStation: Station = try {
                // A missing key yields an empty string, which Gson parses to null, and the elvis
                // below then substitutes Station().
                Gson().fromJson(
                    service.userPreferences
                        .preferences
                        .sharedPreferences
                        .getString("selectedUniverse", ""),
                    Station::class.java
                )
            } catch (e: Exception) {
                null
            } ?: Station();

            // Initialize the player
            service.playerType = PlayerPlaybackService.PlatformType.TRITON
            // Signals are sorted ascending by priority, so the one with the lowest priority value
            // becomes the first stream URL in the playlist.
            service.tritonPlayer.playItem(MediaKey.Streaming(
                lastStation.id,
                Playlist(
                    lastStation.stationName,
                    lastStation.urlIcon,
                    lastStation.signals
                        .sortedBy { it.priority }
                        .map { StreamUrl(it.mount, it.urlStreaming) }
                ),
                hashMapOf(),
                "",
                lastStation.stationName,
                lastStation.normalizedName,
                ""
            ))
        }
    }
}
