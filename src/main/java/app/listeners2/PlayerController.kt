/*
 * Sends playback requests to a media-browser service and relays the engine's events back to the
 * screens. A PlaybackRequest is turned into JSON and sent through the media session's transport
 * controls. If no controller exists yet, the service is bound first and the request is held until
 * the connection comes up. Engine callbacks arrive on the listener objects near the end, which
 * update the shared playing flag and the current cue or item, then pass each event to one typed
 * Events list. An application-wide lifecycle hook keeps the resumed activity, which the Spotify
 * manager and the navigator getters read when they need one.
 */
package app.listeners2

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.loadingdialog.LoadingDialogFragment
import navigation.Navigator
import player.PlatformEvent
import spotify.ErrorListener
import spotify.SpotifyManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.listeners3.DataListener
import app.listeners3.LifecycleListener
import app.listeners3.NameListener
import app.listeners3.ProgressListener
import app.listeners3.PropertyListener
import app.listeners3.SelectionListener
import app.listeners3.StateListener
import com.google.gson.Gson
import com.nordetor.radio.presentation.players.data.PlayerPreferences
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import media.MediaItem
import player.StreamingService
import playback.Cue
import playback.CueEvent
import playback.MusicTrack
import playback.PlaybackError
import playback.PlaybackItem
import playback.Playlist
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one player API of the app. Screens ask it to play and listen to its event lists; the work is
 * done by the TritonMediaPlayer of PlayerPlaybackService, reached through its media session; the
 * engine's events come back through the listeners below and are relayed to those lists.
 */
class PlayerController(private val context: Context) {

    /** Listeners of one kind; every add/remove name the screens use reaches the same list. */
    class Events<T> {
        /**
         * Copy-on-write, so a listener may add or remove itself from inside forEach without a
         * ConcurrentModificationException; each pass runs over a snapshot of the list.
         */
        private val items = CopyOnWriteArrayList<T>()
        fun register(listener: T) = addListener(listener)
        fun unregister(listener: T) = removeListener(listener)
        fun addObserver(listener: T) = addListener(listener)
        fun removeObserver(listener: T) = removeListener(listener)
        /**
         * Duplicates are ignored, so a listener added twice is still called once per event and one
         * removal drops it.
         */
        fun addListener(listener: T) { if (!items.contains(listener)) items.add(listener) }
        fun removeListener(listener: T) { items.remove(listener) }
        fun forEach(action: (T) -> Unit) = items.forEach(action)
    }

    /** The sources a track can play from. */
    object PlaybackSource {
        val TRITON = StreamingService.TRITON
        val APPLE = StreamingService.APPLE_MUSIC
        val SPOTIFY = StreamingService.SPOTIFY
    }

    /**
     * One list per kind of engine event; the listener objects below choose which list each
     * callback reaches.
     */
    val pairEvents = Events<PairListener>()
    val lifecycleEvents = Events<LifecycleCallbacks>()
    val loadEvents = Events<LoadCallbacks>()
    val resultEvents = Events<ResultCallbacks>()
    val visibilityEvents = Events<VisibilityListener>()
    val itemEvents = Events<ItemListener>()
    val entryEvents = Events<EntryListener>()
    val updateEvents = Events<UpdateListener>()
    val flagEvents = Events<FlagListener>()

    /**
     * Each alias returns the same Events instance, so adding through pairListeners and removing
     * through pairEvents acts on one list.
     */
    val pairListeners get() = pairEvents
    val lifecycleCallbacks get() = lifecycleEvents
    val lifecycleListeners get() = lifecycleEvents
    val loadCallbacks get() = loadEvents
    val loadListeners get() = loadEvents
    val resultCallbacks get() = resultEvents
    val resultListeners get() = resultEvents
    val visibilityListeners get() = visibilityEvents
    val itemListeners get() = itemEvents
    val itemCallbacks get() = itemEvents
    val entryListeners get() = entryEvents
    val updateListeners get() = updateEvents
    val updateCallbacks get() = updateEvents
    val flagListeners get() = flagEvents

    val preferences = PlayerPreferences(context)
    val linkDialogCallbacks = object : LinkDialogCallbacks {
        override fun onNotShowAgain() = preferences.dismissPlatformLinkPrompt()
    }

    var currentItem: MediaItem? = null
    var playlist: List<MediaItem> = emptyList()
    var playbackRequest: Playlist? = null
    /**
     * Another name for playbackRequest with no storage of its own: writing either one changes
     * both.
     */
    var streamingData: Playlist?
        get() = playbackRequest
        set(value) { playbackRequest = value }
    var playbackItem: PlaybackItem? = null
    var playerCue: Cue? = null
    /**
     * Reset to TRITON by every playEntry, whatever source the previous play used.
     */
    var playerType: StreamingService = StreamingService.TRITON
    /**
     * When true, playEntry checks the active network before doing anything else.
     */
    var wifiOnly = false
    var halfwayNotified = false
    var headerIcon = ""
        private set
    /**
     * Null until the service connection completes, and set back to null when the connection is
     * suspended; the transport methods below do nothing while it is null.
     */
    var mediaController: MediaControllerCompat? = null

    /** The activity in front, which music-platform linking starts from and shows its dialogs on. */
    var activity: FragmentActivity? = null
    /**
     * Null when there is no front activity or when it is not a BaseActivity.
     */
    val activityHelper: Navigator? get() = (activity as? BaseActivity<*, *, *, *>)?.helper
    /** Apple Music sign-in is launched through the front activity's navigator, so there is none without one. */
    val appleMusicAuth: Navigator? get() = activityHelper
    /** A failed Spotify link reaches the screens listing the platforms as a Spotify error, which switches its row off. */
    val spotifyManager by lazy {
        // The activity is passed as a lambda, so the manager reads the current front activity each
        // time rather than the one present when it was created.
        SpotifyManager(context, preferences) { activity }.apply { errorListener = ErrorListener { updateEvents.forEach { it.onUpdate(PlaybackError.SpotifyError) } } }
    }
    /**
     * The Lazy is exposed on its own, so callers can check isInitialized without creating the
     * fragment; reading loadingDialog creates it on first access.
     */
    val callback: Lazy<LoadingDialogFragment> = lazy { LoadingDialogFragment() }
    val loadingDialog: LoadingDialogFragment by callback
    /** Told by HomeActivity when an Apple Music link ends without a token: reported as an Apple Music error, as above. */
    val stateListener = PlatformEvent.Listener { updateEvents.forEach { it.onUpdate(PlaybackError.AppleMusicError) } }

    /**
     * Non-null from the moment a connection starts until it fails or is suspended; connect uses it
     * to avoid binding twice.
     */
    private var browser: MediaBrowserCompat? = null
    /** A request made before the service is bound, sent as it was asked (country included) once bound. */
    private var pendingRequest: PlaybackRequest? = null
    private var pendingCountry: String? = null
    /**
     * Written only by the engine listeners below and read through isPlaying.
     */
    private var playing = false

    /**
     * The getter is renamed on the JVM because the property's default getter, isPlaying(), would
     * clash with the function of the same signature.
     */
    @get:JvmName("isPlayingNow")
    val isPlaying: Boolean get() = isPlaying()

    fun isPlaying(): Boolean = playing

    /**
     * Registered on the application, so it sees every activity; if the application context is not
     * an Application, nothing is tracked and activity stays null unless it is set directly.
     */
    init {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Only FragmentActivity instances replace the front activity; any other resumed
            // activity leaves the previous value in place.
            override fun onActivityResumed(a: Activity) { (a as? FragmentActivity)?.let { activity = it } }
            // Cleared only when the destroyed activity is the one held, so destroying a background
            // activity keeps the front one while a destroyed one is never kept.
            override fun onActivityDestroyed(a: Activity) { if (activity === a) activity = null }
            override fun onActivityCreated(a: Activity, state: Bundle?) = Unit
            override fun onActivityStarted(a: Activity) = Unit
            override fun onActivityPaused(a: Activity) = Unit
            override fun onActivityStopped(a: Activity) = Unit
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) = Unit
        })
    }

    fun getPlayerPlatforms(): List<PlayerMusicPlatformEntity> = preferences.getMusicPlatforms()

    fun getMusicPlatforms(): List<PlayerMusicPlatformEntity> = getPlayerPlatforms()

    fun notifyTitleSubtitle(title: String, subtitle: String) = pairEvents.forEach { it.onPair(title, subtitle) }

    fun notifyTitle(@StringRes title: Int, headerTitle: String) =
        notifyTitleSubtitle(context.getString(title), headerTitle)

    /**
     * Stores the icon, then sends the title with an empty subtitle to the pair listeners.
     */
    fun setHeader(@StringRes title: Int, icon: String) {
        headerIcon = icon
        notifyTitleSubtitle(context.getString(title), "")
    }

    fun playEntry(request: PlaybackRequest) = playEntry(request, false, null)

    /**
     * Over Wi-Fi only, nothing plays off Wi-Fi and the screens are told the player is
     * disconnected. An offline (downloaded) entry locks favourites while it plays.
     */
    fun playEntry(source: PlaybackRequest, download: Boolean = false, country: String? = null) {
        // Example: wifiOnly is true and the phone is on mobile data, so the screens get
        // Disconnected, and neither playerType, the stored request nor any pending request
        // changes.
        if (wifiOnly && !onWifi()) {
            updateEvents.forEach { it.onUpdate(PlaybackError.Disconnected) }
            return
        }
        playerType = StreamingService.TRITON
        // Flag listeners are told about the download flag through ApplyFlagLambda before the
        // request goes out.
        flagEvents.forEach(ApplyFlagLambda(download))
        // The request's playlist or item is kept so the getters reflect what was asked; a
        // MusicRequest stores nothing here.
        when (source) {
            is PlaybackRequest.PlayRequest -> playbackRequest = source.playlist
            is PlaybackRequest.PodcastRequest -> playbackItem = source.currentItem
            is PlaybackRequest.MusicRequest -> Unit
        }
        val controls = mediaController?.transportControls
        // Only the latest request waits: a second call before the connection comes up overwrites
        // pendingRequest and pendingCountry, and connect returns early because browser is already
        // set.
        if (controls == null) {
            pendingRequest = source
            pendingCountry = country
            connect()
        } else send(controls, source, country)
    }

    /**
     * The request travels as Gson JSON in the media id; since that JSON does not name the
     * subclass, the concrete class name and the country (which may be null) go in the extras.
     */
    private fun send(controls: MediaControllerCompat.TransportControls, source: PlaybackRequest, country: String?) =
        controls.playFromMediaId(Gson().toJson(source), bundleOf(EXTRA_REQUEST_TYPE to source.javaClass.name, EXTRA_COUNTRY to country))

    fun play(request: PlaybackRequest) = playEntry(request)

    @JvmName("setPlaylistItems")
    fun setPlaylist(items: List<MediaItem>) { playlist = items }

    fun addEventListener(listener: UpdateListener) = updateEvents.addListener(listener)

    fun removeEventListener(listener: UpdateListener) = updateEvents.removeListener(listener)

    fun stop() = stopPlayer()

    /**
     * Like the other transport calls here, this is dropped rather than queued when no controller
     * exists, unlike playEntry.
     */
    fun resume() { mediaController?.transportControls?.play() }

    fun pausePlayback() { mediaController?.transportControls?.pause() }

    fun stopPlayer() { mediaController?.transportControls?.stop() }

    fun seekTo(positionMs: Long) { mediaController?.transportControls?.seekTo(positionMs) }

    /**
     * Widens to Long and uses the Long overload.
     */
    fun seekTo(positionMs: Int) = seekTo(positionMs.toLong())

    fun skipToNext() { mediaController?.transportControls?.skipToNext() }

    fun skipToPrevious() { mediaController?.transportControls?.skipToPrevious() }

    /** Starts and binds PlayerPlaybackService; a request made meanwhile is played once it is up. */
    private fun connect() {
        // A binding is already in progress or up, so no second browser is made.
        if (browser != null) return
        val callback = object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // Without a session token no controller is made and any pending request stays
                // held.
                val token = browser?.sessionToken ?: return
                val controller = MediaControllerCompat(context, token).also { mediaController = it }
                // The pending request is cleared before it is sent, so a later connection does not
                // send it again; pendingCountry is left as it is and is overwritten by the next
                // held request.
                pendingRequest?.let { pendingRequest = null; send(controller.transportControls, it, pendingCountry) }
            }

            // Both are cleared, so the next playEntry builds a new browser and connects again.
            override fun onConnectionSuspended() { mediaController = null; browser = null }

            // Only the browser is cleared: a later playEntry retries, and the held request is sent
            // if that connection succeeds.
            override fun onConnectionFailed() { browser = null }
        }
        // The service is found by its class name; connect is asynchronous, and the result arrives
        // on the callback above.
        browser = MediaBrowserCompat(context, ComponentName(context, SERVICE), callback, null).also { it.connect() }
    }

    /**
     * False when there is no manager, no active network or no capabilities; only the Wi-Fi
     * transport counts.
     */
    private fun onWifi(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /*
     * The engine's listener slots, which PlayerPlaybackService fills with these. Triton states:
     * 201 connecting, 203 playing, 206 paused, 205 stopped, 200 finished.
     */
    val streamListener = object : ProgressListener {
        override fun onOpen(playlist: Playlist) { playing = true; lifecycleEvents.forEach { it.onOpen(playlist) } }
        override fun onClose(playlist: Playlist) = lifecycleEvents.forEach { it.onClose(playlist) }
        override fun onPause(playlist: Playlist) { playing = false; lifecycleEvents.forEach { it.onPause(playlist) } }
    }
    /**
     * Podcast callbacks reach the load lists under other names: onOpen becomes onRetry, onClose
     * onClear and onUnload onCancel.
     */
    val podcastListener = object : DataListener {
        override fun onOpen(tag: PlaybackItem) { playing = false; loadEvents.forEach { it.onRetry(tag) } }
        override fun onClose(tag: PlaybackItem) { playing = true; loadEvents.forEach { it.onClear(tag) } }
        override fun onLoad(tag: PlaybackItem) { playing = false; loadEvents.forEach { it.onLoad(tag) } }
        override fun onUnload(tag: PlaybackItem) { playing = false; loadEvents.forEach { it.onCancel(tag) } }
        // The failed item becomes the current playbackItem and is reported together with the
        // current playlist.
        override fun onFail(tag: PlaybackItem) {
            playbackItem = tag
            loadEvents.forEach { it.onItemsLoaded(tag, playlist) }
        }
    }
    /**
     * Every music callback passes Destination.Idle.instance as its destination; onDestroy2 also
     * passes the playlist and leaves playing untouched.
     */
    val musicListener = object : LifecycleListener {
        override fun onStart(cue: MusicTrack) { playing = false; resultEvents.forEach { it.onBind(cue, Destination.Idle.instance) } }
        override fun onStop(cue: MusicTrack) { playing = false; resultEvents.forEach { it.onUnbind(cue, Destination.Idle.instance) } }
        override fun onPause(cue: MusicTrack) { playing = true; resultEvents.forEach { it.onRelease(cue, Destination.Idle.instance) } }
        override fun onResume(cue: MusicTrack) { playing = false; resultEvents.forEach { it.onStart(cue) } }
        override fun onDestroy2(cue: MusicTrack) = resultEvents.forEach { it.onResults(cue, Destination.Idle.instance, playlist) }
    }
    val adListener = object : StateListener {
        override fun onStarted(song: CueEvent) { playing = true; visibilityEvents.forEach { it.onShow(song) } }
        override fun onStopped(song: CueEvent) = visibilityEvents.forEach { it.onHide(song) }
    }
    /**
     * The cue is stored before the listeners are told, so they can read playerCue; the second
     * argument is ignored.
     */
    val cueListener = NameListener { info, _ ->
        playerCue = info
        itemEvents.forEach { it.onItemClicked(info) }
    }
    val queueListener = SelectionListener {
        playing = false
        updateEvents.forEach { it.onUpdate(PlaybackError.Failed) }
    }
    /**
     * Only the position info is passed on; the second argument is dropped.
     */
    val positionListener = PropertyListener { info, _ -> entryEvents.forEach { it.onEntry(info) } }

    companion object {
        /**
         * Class name of the bound service; it must match the service's real class or the
         * connection fails.
         */
        const val SERVICE = "com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService"
        /**
         * Keys of the extras bundle that send builds next to the JSON request.
         */
        const val EXTRA_REQUEST_TYPE = "request_type"
        const val EXTRA_COUNTRY = "country"
    }

    /**
     * Implemented by linkDialogCallbacks above, which stores the prompt's dismissal in
     * preferences.
     */
    interface LinkDialogCallbacks {
        fun onNotShowAgain()
    }
}
