package com.nordetor.radio.presentation.players.apis.service

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.listeners3.MediaKey
import app.listeners3.TritonMediaPlayer
import com.google.gson.Gson
import org.koin.android.ext.android.inject

/**
 * Holds the Triton engine and the media session through which PlayerController (and the car)
 * drive it. A media id is a PlaybackRequest in JSON; its class comes in the extras, and a bare id
 * (from the car's browse tree) is a live stream.
 */
class PlayerPlaybackService : MediaBrowserServiceCompat() {

    private val playerController: PlayerController by inject()
    lateinit var tritonPlayer: TritonMediaPlayer
    private lateinit var session: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        tritonPlayer = TritonMediaPlayer(this).apply {
            streamListener = playerController.streamListener
            podcastListener = playerController.podcastListener
            musicListener = playerController.musicListener
            adListener = playerController.adListener
            cueListener = playerController.cueListener
            queueListener = playerController.queueListener
            positionListener = playerController.positionListener
        }
        session = MediaSessionCompat(this, "PlayerPlaybackService").apply {
            setCallback(SessionCallback())
            isActive = true
        }
        sessionToken = session.sessionToken
    }

    override fun onDestroy() {
        tritonPlayer.mediaPlayer?.x()
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) =
        result.sendResult(mutableListOf())

    private inner class SessionCallback : MediaSessionCompat.Callback() {

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val type = extras?.getString(PlayerController.EXTRA_REQUEST_TYPE) ?: PlaybackRequest.Streaming::class.java.name
            val request = Gson().fromJson(mediaId ?: return, Class.forName(type)) as PlaybackRequest
            extras?.getString(PlayerController.EXTRA_COUNTRY)?.let { TritonMediaPlayer.distEU = it }
            TritonMediaPlayer.playItem(tritonPlayer, request.toMediaKey())
        }

        override fun onPlay() { tritonPlayer.mediaPlayer?.w() }

        override fun onPause() { tritonPlayer.mediaPlayer?.pause() }

        override fun onStop() { tritonPlayer.mediaPlayer?.v() }

        override fun onSeekTo(pos: Long) { tritonPlayer.mediaPlayer?.seekTo(pos.toInt()) }

        override fun onSkipToNext() = tritonPlayer.playNext()

        /** Podcasts and songs go one back in their list, wrapping to the last; a stream restarts. */
        override fun onSkipToPrevious() {
            val key = tritonPlayer.currentItem
            val previous = when (key) {
                is MediaKey.Podcast -> key.podcastList.before(key.podcast)?.let { key.copy(podcast = it) }
                is MediaKey.Music -> key.musicList.before(key.music)?.let { key.copy(music = it) }
                else -> key
            } ?: return
            TritonMediaPlayer.playItem(tritonPlayer, previous)
        }
    }

    private fun <T> List<T>.before(item: T): T? = if (isEmpty()) null else get((indexOf(item) - 1).mod(size))
}
