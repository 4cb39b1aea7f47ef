/*
 * Drives the home screen by listening to the player, the station repository and two ad sources,
 * all registered at construction. It keeps one HomeState.Init instance, changes it in place and
 * republishes it through stateLiveData. Playback callbacks become HomeEvent values on
 * transitionLiveData. The current playlist or track is recorded so later bind and retry callbacks
 * hide the sheet only for that same item. onCleared undoes each registration.
 */
package com.nordetor.radio.presentation.home

import androidx.lifecycle.b1_2
import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.ContentError
import app.business.SectionRouteBusinessEntity
import app.business.StickyAdBusinessEntity
import com.prisaradio.replicapp.m80.R
import app.listeners3.BundleHolder
import deeplink.AudioDeeplink
import media.MediaItem
import station.Station
import app.ordering.AdsCallback
import app.ordering.BasicRepCallback
import app.ordering.Observable
import app.ordering.UserPreferences
import playback.Cue
import playback.MusicTrack
import playback.PlaybackError
import playback.PlaybackItem
import playback.Playlist
import app.listeners2.ItemListener
import app.listeners2.LifecycleCallbacks
import app.listeners2.LoadCallbacks
import player.PlaybackType
import app.listeners2.PlayerController
import app.listeners2.ResultCallbacks
import app.listeners2.UpdateListener
import app.home.PlayDeeplinkContinuation
import app.home.StationListener
import kotlinx.coroutines.launch
import stations.StationRepository

/**
 * Implements the six listener interfaces so that one object receives all the callbacks registered
 * in init.
 */
class HomeViewModel(
    private val player: PlayerController,
    private val getSharedPreferences: UserPreferences,
    private val getAdvertising: BasicRepCallback,
    private val sticky: AdsCallback,
    private val stationsChanged: StationRepository,
    private val getAudioDeeplink: AudioDeeplink,
    private val analyticsManager: AnalyticsTracker,
) : BaseViewModel<HomeState, HomeEvent>(
    analyticsManager
),
    ResultCallbacks,
    ItemListener,
    UpdateListener,
    StationListener,
    LifecycleCallbacks,
    LoadCallbacks {

    /**
     * Evaluated once: it reuses an Init already held by stateLiveData, otherwise a default Init,
     * and every later read returns that same instance.
     */
    private val state = lazy {
        stateLiveData.value as? HomeState.Init ?: HomeState.Init()
    }

    /**
     * Set by onItemsLoaded and cleared by onResults and onClose; onRetry compares against it.
     */
    private var currentPlaylist: PlaybackItem? = null

    /**
     * Set by onResults and cleared by onItemsLoaded and onClose, so at most one of the two fields
     * is set after either load callback.
     */
    private var currentMusic: MusicTrack? = null

    init {
        stationsChanged.stationListeners.addListener(listener = this)
        player.lifecycleListeners.addListener(listener = this)
        player.loadListeners.addListener(listener = this)
        player.resultListeners.addListener(listener = this)
        player.itemListeners.addListener(listener = this)
        player.updateListeners.addListener(listener = this)

        // The observer is attached before the load call further down, so no delivered value can
        // arrive without a receiver. Errors keep the previous ids.
        getAdvertising.observer = (
            object : Observable.Observer<SectionRouteBusinessEntity> {
                override fun onError(data: ContentError) {
                    // unused
                }
                override fun onValue(data: SectionRouteBusinessEntity) {
                    initState().playerAdUnitId = data.player
                    initState().homeAdUnitId = data.home
                    initState().musicAdUnitId = data.music
                    initState().podcastAdUnitId = data.podcast
                    // Setting the same changed instance again is what notifies observers of the
                    // new ids.
                    stateLiveData.value = initState()
                }
            }
        )

        sticky.observer = (
            object : Observable.Observer<StickyAdBusinessEntity> {
                override fun onError(data: ContentError) {
                    // unused
                }
                override fun onValue(data: StickyAdBusinessEntity) {
                    initState().sticky = data.sticky
                    initState().stickySize = data.stickySize
                    stateLiveData.value = initState()
                }
            }
        )

        // Logged-in users start the profile flow at the music/podcast screen, others at the
        // preferences screen.
        initState().profileStartDestination = if (getSharedPreferences.isLogged()) {
            R.id.musicPodcastFragment
        } else {
            R.id.HomePreferencesFragment
        }

        initState().isLogged = getSharedPreferences.isLogged()
        stateLiveData.value = initState()

        // Apply persisted settings.
        player.wifiOnly = (getSharedPreferences.sharedPreferences.getInt("wifiProfile", 0)) == 1

        // Show the player sheet when something is already playing.
        if (player.isPlaying()) transitionLiveData.value = HomeEvent.ShowBottomSheet(true)

        getAdvertising.load(refresh = false)

        sticky.loadAds()

        val registeredCountry = getSharedPreferences.getCountry()?.register ?: false
        val isUserRegistered = getSharedPreferences.isLogged()

        // A missing country counts as not requiring registration. The flag is true unless
        // registration is required and the user is not logged in: register true and no login gives
        // false, while register true with a login gives true.
        b1_2.f = !registeredCountry || isUserRegistered
    }

    private fun initState() = state.value

    val playerController get() = player
    val settings get() = getSharedPreferences
    val audioDeeplink get() = getAudioDeeplink
    /**
     * Returns the live Init instance, so callers can read and change its fields directly.
     */
    val state2 get() = initState()

    /** Plays the audio an "audio?id=" deep link names (the id is passed). */
    fun onDeepLinkValueReceived(id: String) {
        launch { PlayDeeplinkContinuation(this@HomeViewModel, id)() }
    }

    /** The session's first event, telling whether notifications are allowed. */
    fun sendDefaultEvent(notificationsAccepted: Boolean) {
        // Starts from the tracker's default parameters for the "default" event and adds the
        // notification flag before sending.
        val params = analyticsManager.getDefaultParams("default")
        params["nordetor.notificaciones"] = notificationsAccepted
        analyticsManager.sendEvent("default", params)
    }

    override fun onCleared() {
        super.onCleared()

        // Each removal mirrors a registration in init; a listener left behind would keep the
        // player calling this cleared model.
        with(player) {
            lifecycleListeners.removeListener(listener = this@HomeViewModel)
            loadListeners.removeListener(listener = this@HomeViewModel)
            resultListeners.removeListener(listener = this@HomeViewModel)
            itemListeners.removeListener(listener = this@HomeViewModel)
            updateListeners.removeListener(listener = this@HomeViewModel)
        }

        stationsChanged.stationListeners.removeListener(listener = this@HomeViewModel)
        sticky.observer = null
        getAdvertising.observer = null
        getAdvertising.clean()
    }

    override fun onStart(music: MusicTrack?) { }

    /**
     * A result for a music track makes that track current, drops any playlist and shows the player
     * sheet.
     */
    override fun onResults(music: MusicTrack, type: PlaybackType, items: List<MediaItem>) {
        currentPlaylist = null
        currentMusic = music

        transitionLiveData.value = HomeEvent.ShowBottomSheet(true)
    }

    override fun onOpen(playlist: Playlist?) { }

    /**
     * Closing forgets both current items but still shows the sheet rather than hiding it.
     */
    override fun onClose(playlist: Playlist?) {
        currentPlaylist = null
        currentMusic = null

        transitionLiveData.value = HomeEvent.ShowBottomSheet(true)
    }

    /**
     * Hides the sheet only when the bound track equals the one recorded by onResults.
     */
    override fun onBind(music: MusicTrack, type: PlaybackType) {
        if (currentMusic == music) transitionLiveData.value =
            HomeEvent.ShowBottomSheet(false)
    }

    /**
     * Reads the shared cue bundle rather than the clicked cue. An ad cue with a VAST URL and a
     * duration becomes a sync-banner event; for example, a cue_time_duration of 30 gives a
     * duration of 30L.
     */
    override fun onItemClicked(cue: Cue) {
        BundleHolder.sharedBundle.let {
            // If the cue point is an ad, then show it in the sync banner.
            if (it.get("cue_type") == "ad" && it.containsKey("ad_vast_url") && it.containsKey("cue_time_duration")) {
                val cueOffset =
                    it.getInt("cue_time_duration").toLong()
                transitionLiveData.value = HomeEvent.TritonSyncBanner(it, cueOffset)
            }
        }
    }

    /**
     * Hides the sheet only for the playlist recorded by onItemsLoaded; when both values are null
     * the check also passes.
     */
    override fun onRetry(playlist: PlaybackItem?) {
        if (currentPlaylist == playlist) transitionLiveData.value =
            HomeEvent.ShowBottomSheet(false)
    }

    override fun onPause(playlist: Playlist?) { }

    /**
     * A disconnect resets the home screen, a failure hides the sheet, and other errors change
     * nothing.
     */
    override fun onUpdate(error: PlaybackError) {
        when (error) {
            PlaybackError.Disconnected -> transitionLiveData.value = HomeEvent.Reset
            PlaybackError.Failed -> transitionLiveData.value = HomeEvent.ShowBottomSheet(false)
            else -> { /* Ignore this */ }
        }
    }

    override fun isScreenTrackingEnabled() = false

    override fun onUnbind(music: MusicTrack, type: PlaybackType) { }

    /**
     * Every station change reloads sticky ads, and the new values reach the state through the
     * sticky observer.
     */
    override fun setStation(station: Station) {
        sticky.loadAds()
    }

    override fun onLoad(playlist: PlaybackItem?) { }

    override fun onClear(playlist: PlaybackItem?) { }

    override fun onRelease(music: MusicTrack, type: PlaybackType) { }

    /**
     * Loaded items make that playlist current, drop any current track and show the sheet.
     */
    override fun onItemsLoaded(playlist: PlaybackItem?, items: List<MediaItem>) {
        currentPlaylist = playlist
        currentMusic = null

        transitionLiveData.value = HomeEvent.ShowBottomSheet(true)
    }

    override fun onCancel(playlist: PlaybackItem?) { }

}
