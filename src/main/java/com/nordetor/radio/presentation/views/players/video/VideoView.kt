package com.nordetor.radio.presentation.views.players.video

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.MediaController

/** The native video player: plays a URL and tells its listener the progress every half second. */
class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.VideoView(context, attrs) {

    interface Listener {
        fun resetPlayback()
        fun updatePlayPauseState()
        fun onSeekProgress(position: Int, duration: Int, fromUser: Boolean)
        fun onVideoEnded()
        fun onBufferUpdate(percent: Int)
    }

    /** Set once the video is prepared; the player screen reads it (still null) when it sets up. */
    var mediaPlayer: MediaPlayer? = null
        private set
    /** Whether the video is prepared, so its media player is set. */
    val isPrepared get() = mediaPlayer != null
    private var listener: Listener? = null
    var mediaController: MediaController? = null
        private set

    override fun setMediaController(controller: MediaController?) {
        mediaController = controller
        super.setMediaController(controller)
    }

    /** Full screen gets the system controller over the video; otherwise it is taken away. */
    fun setControllerVisibility(visible: Boolean) {
        if (visible) {
            if (mediaController == null) setMediaController(MediaController(context).also { it.setAnchorView(this) })
            mediaController?.show()
        } else {
            mediaController?.hide()
            setMediaController(null)
        }
    }

    private val ticker = object : Runnable {
        override fun run() {
            listener?.run {
                onSeekProgress(currentPosition, duration.coerceAtLeast(0), false)
                updatePlayPauseState()
            }
            postDelayed(this, 500)
        }
    }

    fun load(url: String, listener: Listener) {
        this.listener = listener
        setOnPreparedListener { player ->
            mediaPlayer = player
            player.setOnBufferingUpdateListener { _, percent -> listener.onBufferUpdate(percent) }
            listener.onSeekProgress(0, duration.coerceAtLeast(0), false)
        }
        setOnCompletionListener {
            listener.onVideoEnded()
            listener.resetPlayback()
        }
        setVideoURI(Uri.parse(url))
        removeCallbacks(ticker)
        post(ticker)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }
}
