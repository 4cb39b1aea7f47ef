package app.players.applemusic

import music.MusicTrack
import music.PositionInfo

/** The current song's playback states and progress. */
interface QueueListener {
    fun onPlaying(track: MusicTrack)
    fun onPaused(track: MusicTrack)
    fun onIdle(track: MusicTrack)
    fun onEnded(track: MusicTrack)
    fun onProgress(track: MusicTrack)
}

/** A song was picked, or is about to end. */
interface ProgressListener {
    fun onTrackSelected(track: MusicTrack)
    fun onTrackNearEnd(track: MusicTrack)
}

/** Why the player could not play. */
interface StateListener {
    fun onStateChanged(source: RequestSource)
}

/** The position of the current song, with the name of the indicator. */
interface IndicatorListener {
    fun onIndicatorChanged(position: PositionInfo, name: String)
}

sealed class RequestSource {
    /** No user token is stored: the platform is not linked. */
    object NoToken : RequestSource()
    object PlayerError : RequestSource()
}
