/*
 * Pairs the current track with the queue list that playQueue and the player callbacks search for
 * it.
 */
package app.players.applemusic

import music.MusicTrack

data class AppleMusicEntry(
    val music: MusicTrack,
    val musicList: List<MusicTrack>
)
