// Stand-in for the Triton streaming SDK's player (not served). It plays the "stream_url" of its
// settings with ExoPlayer and reports Triton's state codes; a bare "station_mount" cannot be
// resolved without Triton's servers, so it reports an error and the caller fails over.
package fensavik

import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class n_2(private val context: Context, private val settings: Bundle) : b_2() {

    private var exo: SimpleExoPlayer? = null
    private var state = 0

    private fun report(newState: Int) {
        state = newState
        f?.f(this, newState)
    }

    /** Plays, or resumes a paused stream. */
    fun w() {
        exo?.let { it.play(); return }
        val url = settings.getString("stream_url")
        if (url.isNullOrEmpty()) { report(202); return }
        report(201)
        exo = SimpleExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> g_2?.e(this@n_2, 273, duration.toInt())
                        Player.STATE_ENDED -> report(200)
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) report(203) else if (state == 203 && playbackState == Player.STATE_READY) report(206)
                }

                override fun onPlayerError(error: ExoPlaybackException) = report(202)
            })
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }

    fun pause() { exo?.pause() }

    fun seekTo(positionMs: Int) {
        exo?.let { it.seekTo(positionMs.toLong()); g_2?.e(this, 272, positionMs) }
    }

    /** Stops. */
    fun v() {
        exo?.stop()
        if (state != 205 && state != 0) report(205)
    }

    /** Stops before the source changes. */
    fun z() = v()

    /** Releases the player. */
    fun x() {
        exo?.release()
        exo = null
        if (state != 205 && state != 0) report(205)
    }

    fun i(): Int = exo?.currentPosition?.toInt() ?: 0

    fun k(): Int = exo?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    fun l(): Int = state
}
