/*
 * Wraps BasePlayer so that sends and flushes pass through only while playbackAllowed is true. A
 * flush uses up the permission, so playbackAllowed must be set again before the next send or
 * flush.
 */
package app.listeners3

import android.media.MediaPlayer
import tracking.BasePlayer

internal class GuardedMediaPlayer(player: MediaPlayer): BasePlayer(player) {

    var playbackAllowed = false

    override fun sendWithParams(urlParams: Map<String, String>, parse: Boolean) {
        if (playbackAllowed) {
            super.sendWithParams(urlParams, parse)
        }
    }

    override fun flushPending(urlParams: Map<String, String>) {
        if (playbackAllowed) {
            super.flushPending(urlParams)
            // Cleared after the flush, so each grant allows exactly one flush.
            playbackAllowed = false
        }
    }
}
