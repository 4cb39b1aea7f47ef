// Stand-in for the stream-analytics SDK's adapter of an Android MediaPlayer (not served): it would
// send the player's events with their URL parameters; nothing is sent here.
package tracking

import android.media.MediaPlayer

open class BasePlayer(val player: MediaPlayer) {
    val sent = ArrayList<Map<String, String>>()

    open fun sendWithParams(urlParams: Map<String, String>, parse: Boolean) { sent += urlParams }

    open fun flushPending(urlParams: Map<String, String>) { sent += urlParams }
}
