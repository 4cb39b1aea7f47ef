package playback

/** Playback position and length, in milliseconds. */
data class PositionInfo(val position: Int, val duration: Int)
