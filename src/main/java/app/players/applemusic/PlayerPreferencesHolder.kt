/*
 * Holds a PlayerPreferences built from the playback service. AppleMusicPlayer reads
 * appleMusicToken from it before queuing and again when the player is built.
 */
package app.players.applemusic

import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.nordetor.radio.presentation.players.data.PlayerPreferences

class PlayerPreferencesHolder(context: PlayerPlaybackService) {
    val preferences = PlayerPreferences(context)
}
