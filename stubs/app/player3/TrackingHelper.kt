// Stand-in for the stream-analytics SDK's adapter of an Android MediaPlayer (not served): the video
// screen's content tracker; a seek in progress is the tracker's seeking flag.
package app.player3

import android.media.MediaPlayer

class TrackingHelper(player: MediaPlayer?) : BaseVideoTracker<MediaPlayer>(player) {
    var isSeeking: Boolean
        get() = flags.dirty
        set(value) { flags.dirty = value }
}
