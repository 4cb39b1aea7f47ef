// Stand-in for the Triton streaming SDK's player (not served). It plays the "stream_url" of its
// settings with ExoPlayer and reports Triton's state codes; a bare "station_mount" is played from
// the mount server that the system property "triton.mount.server" names (<server>/<mount>), and
// without that setting it cannot be resolved, so it reports an error and the caller fails over.
package fensavik

import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

class TritonPlayer(context: Context, settings: Bundle) : BasePlayer(context, settings) {

    private var exo: SimpleExoPlayer? = null
    private var errorCode = 0

    /** Plays, or resumes a paused stream. */
    override fun play() {
        exo?.let { it.play(); return }
        val url = settings.getString("stream_url") ?: settings.getString("station_mount")
            ?.let { mount -> System.getProperty("triton.mount.server")?.let { it.trimEnd('/') + "/" + mount } }
        if (url.isNullOrEmpty()) { errorCode = 408; dispatchEvent(202); return }
        dispatchEvent(201)
        exo = SimpleExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> dispatchInfo(275, 0)
                        Player.STATE_READY -> { dispatchInfo(276, 0); dispatchInfo(273, duration.toInt()) }
                        Player.STATE_ENDED -> dispatchEvent(200)
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    if (isPlaying) dispatchEvent(203)
                    else if (state == 203 && playbackState == Player.STATE_READY) dispatchEvent(206)
                }

                override fun onPlayerError(error: ExoPlaybackException) { errorCode = error.type; dispatchEvent(202) }
            })
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            play()
        }
    }

    override fun pause() { exo?.pause() }

    override fun seekTo(positionMs: Int) {
        exo?.let { it.seekTo(positionMs.toLong()); dispatchInfo(272, positionMs) }
    }

    override fun stop() {
        exo?.stop()
        if (state != 205 && state != 0) dispatchEvent(205)
    }

    override fun release() {
        exo?.release()
        exo = null
        if (state != 205 && state != 0) dispatchEvent(205)
    }

    override fun getPosition(): Int = exo?.currentPosition?.toInt() ?: 0

    override fun getDuration(): Int = exo?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    fun getCastStreamingUrl(): String? = settings.getString("stream_url")

    fun getErrorCode(): Int = errorCode
}
