package com.nordetor.radio.presentation.players.apis.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import androidx.lifecycle.Observer
import app.automotive.AutomotiveBrowseTree
import app.automotive.HomeLiveViewModel
import app.player.notification.StationChangeObserver
import app.listeners2.LifecycleCallbacks
import app.model.Cue
import app.ordering.UserPreferences
import app.player.notification.ConnectivityObserver
import app.player.notification.SessionStartObserver
import app.ui2.tritonEnabledLiveData
import player.StreamingService
import station.Station
import unnamed.NetworkStateLiveData
import app.listeners2.LoadCallbacks
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.listeners3.MediaKey
import app.listeners3.TritonMediaPlayer
import app.player.notification.NotificationHelper
import app.players.applemusic.AppleMusicEntry
import app.players.applemusic.AppleMusicPlayer
import app.players.applemusic.PlayerPreferencesHolder
import app.players.applemusic.RequestSource
import app.players.applemusic.StateListener
import playback.PlaybackError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import media.MediaItem
import org.koin.android.ext.android.inject
import playback.PlaybackItem
import playback.Playlist

/**
 * Holds the Triton engine (and the Apple Music player for songs) and the media session through
 * which PlayerController (and the car) drive it. A media id is a PlaybackRequest in JSON; its class
 * comes in the extras, and a bare id (from the car's browse tree) is a live stream.
 */
class PlayerPlaybackService : MediaBrowserServiceCompat() {

    private val playerController: PlayerController by inject()
    lateinit var tritonPlayer: TritonMediaPlayer
    private lateinit var session: MediaSessionCompat
    private lateinit var notificationHelper: NotificationHelper

    val userPreferences: UserPreferences by inject()
    /** How often the car state was taken in; only the first one may start the last station. */
    var initCount = 0
    var tritonEnabled = false
    var isActive = false
    /** The live stations the car browses. */
    var radioStations: List<Station> = emptyList()
    var playerType: StreamingService
        get() = playerController.playerType
        set(value) { playerController.playerType = value }
    val connectivityLiveData by lazy { NetworkStateLiveData(this) }
    var connectivityObserver: ConnectivityObserver? = null
    /** Once the network is there, the car's lists are loaded again. */
    val dataLoadHandler = DataLoadHandler { notifyChildrenChanged(HOME) }
    private val sessionStartObserver = SessionStartObserver(this)
    /** The Live tab publishes its stations and its state here: the car browses them, and the station shows in the session. */
    private val homeLive: HomeLiveViewModel by inject()
    private val stationsObserver = Observer<List<Station>?> { radioStations = it.orEmpty(); notifyChildrenChanged(HOME) }
    private val stationChangeObserver = StationChangeObserver(this)
    /** Songs of a user whose first platform is Apple Music; when it can't play, the platform is reported as failing. */
    val appleMusicPlayer by lazy {
        AppleMusicPlayer(this, PlayerPreferencesHolder(this)).apply {
            stateListener = object : StateListener {
                override fun onStateChanged(source: RequestSource) = playerController.updateEvents.forEach { it.onUpdate(PlaybackError.AppleMusicError) }
            }
        }
    }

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
        notificationHelper = NotificationHelper(this, session)
        playerController.lifecycleEvents.addListener(streamEvents)
        playerController.loadEvents.addListener(podcastEvents)
        isActive = true
        applicationContext.tritonEnabledLiveData().observeForever(sessionStartObserver)
        connectivityObserver = ConnectivityObserver(this).also { connectivityLiveData.observeForever(it) }
        homeLive.programsData.observeForever(stationsObserver)
        homeLive.stateData.observeForever(stationChangeObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(session, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        isActive = false
        applicationContext.tritonEnabledLiveData().removeObserver(sessionStartObserver)
        connectivityObserver?.let { connectivityLiveData.removeObserver(it) }
        homeLive.programsData.removeObserver(stationsObserver)
        homeLive.stateData.removeObserver(stationChangeObserver)
        playerController.lifecycleEvents.removeListener(streamEvents)
        playerController.loadEvents.removeListener(podcastEvents)
        tritonPlayer.mediaPlayer?.release()
        session.release()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT, null)

    /**
     * The car's lists: the root opens HOME, which holds the live stations (or a no-connection item). The network is
     * asked now: connectivityLiveData stops listening once ConnectivityObserver has had its first value.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val tree = AutomotiveBrowseTree(this, radioStations, connectivityLiveData.connectivityManager.activeNetworkInfo?.isConnected != true)
        result.sendResult(tree.browseTree[parentId] ?: mutableListOf())
    }

    /** Puts a station's name and art on the media session. */
    fun updateMetadata(cue: Cue, subtitle: String) {
        session.setMetadata(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, cue.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, cue.artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, cue.album)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, cue.cover).build())
    }

    object PlatformType {
        val TRITON = StreamingService.TRITON
        val APPLE = StreamingService.APPLE_MUSIC
        val SPOTIFY = StreamingService.SPOTIFY
    }

    fun interface DataLoadHandler {
        fun onDataLoaded()
    }

    /** Puts the engine's state on the media session and in the notification; a live stream has no next/previous. */
    private fun publish(state: Int, title: String, subtitle: String, cover: String, onDemand: Boolean) {
        session.setPlaybackState(PlaybackStateCompat.Builder().setActions(ACTIONS)
            .setState(state, tritonPlayer.mediaPlayer?.getPosition()?.toLong() ?: 0L, 1f).build())
        session.setMetadata(MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, cover).build())
        NotificationHelper.showNotificationFromService(notificationHelper, onDemand, title, subtitle, "", cover)
    }

    private val streamEvents = object : LifecycleCallbacks {
        override fun onOpen(playlist: Playlist) = publish(PlaybackStateCompat.STATE_PLAYING, playlist.name, "", playlist.urlIcon, false)
        override fun onClose(playlist: Playlist) = publish(PlaybackStateCompat.STATE_CONNECTING, playlist.name, "", playlist.urlIcon, false)
        override fun onPause(playlist: Playlist) = publish(PlaybackStateCompat.STATE_PAUSED, playlist.name, "", playlist.urlIcon, false)
    }

    private val podcastEvents = object : LoadCallbacks {
        private fun on(state: Int, item: PlaybackItem) = publish(state, item.title, item.artist, item.urlImage, true)
        override fun onClear(item: PlaybackItem) = on(PlaybackStateCompat.STATE_PLAYING, item)
        override fun onRetry(item: PlaybackItem) = on(PlaybackStateCompat.STATE_PAUSED, item)
        override fun onLoad(item: PlaybackItem) = on(PlaybackStateCompat.STATE_STOPPED, item)
        override fun onCancel(item: PlaybackItem) = on(PlaybackStateCompat.STATE_STOPPED, item)
        override fun onItemsLoaded(item: PlaybackItem, list: List<MediaItem>) = on(PlaybackStateCompat.STATE_CONNECTING, item)
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val type = extras?.getString(PlayerController.EXTRA_REQUEST_TYPE) ?: PlaybackRequest.Streaming::class.java.name
            val requestClass = Class.forName(type, false, PlaybackRequest::class.java.classLoader)
            if (!PlaybackRequest::class.java.isAssignableFrom(requestClass)) return
            // The car's no-connection item has a bare id, not a request, so tapping it plays nothing.
            val request = try { Gson().fromJson(mediaId ?: return, requestClass) as PlaybackRequest } catch (e: JsonSyntaxException) { return }
            extras?.getString(PlayerController.EXTRA_COUNTRY)?.let { TritonMediaPlayer.distEU = it }
            // A song Apple Music knows goes to it when it is the user's first platform and switched on.
            val platform = playerController.getPlayerPlatforms().firstOrNull()
            if (request is PlaybackRequest.MusicRequest && request.music.id.isNotEmpty() && platform?.name == "Apple Music" && platform.isEnabled) {
                playerType = PlatformType.APPLE
                return appleMusicPlayer.playQueue(AppleMusicEntry(request.music, request.playlist))
            }
            TritonMediaPlayer.playItem(tritonPlayer, request.toMediaKey())
        }

        override fun onPlay() { tritonPlayer.mediaPlayer?.play() }

        override fun onPause() { tritonPlayer.mediaPlayer?.pause() }

        override fun onStop() { tritonPlayer.mediaPlayer?.stop() }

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

    private companion object {
        const val ROOT = "Los40"
        const val HOME = "__HOME__"
        const val ACTIONS = PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
    }

    private fun <T> List<T>.before(item: T): T? = if (isEmpty()) null else get((indexOf(item) - 1).mod(size))
}
