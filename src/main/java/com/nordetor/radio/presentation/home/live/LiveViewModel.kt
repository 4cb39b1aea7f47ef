/*
 * Runs the live radio tab: it loads the live stations through an observer on LiveStationsCallback,
 * picks the selected station, builds the player card and fills the feed from that station's pages.
 * The station list, selection, carousel position, card and feed all live in one lazily captured
 * LiveViewState.State. Each change mutates that object and posts it again to stateLiveData. Player
 * callbacks change currentMusic and currentCue, and builderPlayerState reads those two to choose
 * the card's play or pause button and its cue text. init registers this object with the player and
 * the station observer before the first refresh, and onCleared undoes each of those registrations.
 */
package com.nordetor.radio.presentation.home.live

import analytics2.AnalyticsTracker
import base.BaseViewModel
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import com.nordetor.radio.presentation.views.liveplayer.LivePlayerView
import com.nordetor.radio.presentation.views.liveplayer.LivePlayerViewModel
import app.radio.PreferencesStore
import app.automotive.HomeLiveViewModel
import model.ListItem
import media.MediaItem
import kotlinx.coroutines.launch
import app.home.SetStationAction
import manager.StationsManager
import org.koin.core.component.get
import pages.StationPages
import playback.Cue
import playback.MusicTrack
import playback.PlaybackError
import playback.PlaybackItem
import playback.Playlist
import playback.StreamUrl
import app.listeners2.Destination
import player.ItemCallbacks
import app.listeners2.ItemListener
import app.listeners2.LoadCallbacks
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.listeners2.ResultCallbacks
import app.listeners2.UpdateListener
import app.business.ContentError
import response.LivePages
import app.live.entity.IxneVanBusinessEntity
import app.business.SongsData
import station.Station
import station.StationContent
import app.ordering.LiveStationsCallback
import app.ordering.Observable
import app.ordering.UserPreferences

class LiveViewModel(
    val player: PlayerController,
    private val getLiveRadioStations: LiveStationsCallback,
    private val getSharedPreferences: UserPreferences,
    private val stationsManager: StationsManager,
    private val analyticsManager: AnalyticsTracker
) : BaseViewModel<LiveViewState, LiveState>(analyticsManager), ItemCallbacks,
    LoadCallbacks, ResultCallbacks, ItemListener, UpdateListener {

    /**
     * These fields sit in the companion object, so every instance of the class shares them and
     * they keep their values after any one view model is cleared.
     */
    companion object {
        var selectedStationName: String = ""
        var hasStartedPlayback: Boolean = false

        /**
         * Despite its name, this sets only showLoading, to the same value on every item.
         */
        private fun List<LivePlayerViewModel>.setItemsHighlighted(showLoading: Boolean) {
            for (item in this) {
                item.run { this.showLoading = showLoading }
            }
        }

        private fun List<LivePlayerViewModel>.resetPlayState() {
            for (item in this) {
                item.button = LivePlayerView.PlayButtonState.PLAY
            }
        }

        /**
         * Only items whose stationName equals the playlist's get PAUSE. For a playlist named "X",
         * items "X" and "Y" end as PAUSE and PLAY.
         */
        private fun List<LivePlayerViewModel>.updatePlayState(playlist: Playlist) {
            for (item in this) {
                item.button = if (item.stationName == playlist.stationName) LivePlayerView.PlayButtonState.PAUSE else LivePlayerView.PlayButtonState.PLAY
            }
        }
    }

    /**
     * Resolved from the Koin container on first access, with no synchronization of that first
     * access.
     */
    val playbackService: HomeLiveViewModel by lazy(LazyThreadSafetyMode.NONE) { get<HomeLiveViewModel>() }

    /**
     * Captures whatever State stateLiveData holds at first access, or a fresh one. After that the
     * same object is mutated and posted again, never replaced.
     */
    val state by lazy {
        stateLiveData.value as? LiveViewState.State
            ?: LiveViewState.State()
    }

    /**
     * requestState and playerState each read transitionLiveData once and keep their own object, so
     * each posting reuses and overwrites the previous fields.
     */
    private val requestState by lazy {
        transitionLiveData.value as? LiveState.Content
            ?: LiveState.Content()
    }

    private val playerState by lazy {
        transitionLiveData.value as? LiveState.Selection
            ?: LiveState.Selection()
    }

    private val mediaItems = arrayListOf<ListItem>()
    /**
     * Filled in the same order as the loaded data. Lookups use a station's index in the built
     * list, so they rely on both lists keeping that order.
     */
    private val stationHomes = arrayListOf<StationPages>()
    /**
     * An empty playlist means nothing is playing, so no station name matches it when the card is
     * built.
     */
    private var currentMusic = Playlist("", "", emptyList<StreamUrl>())
    private var currentCue: Cue = Cue.EmptyCue
    var stationChanged = false

    init {
        val observer = object : Observable.Observer<List<LivePages>> {

            override fun onValue(data: List<LivePages>) {
                // Hides the loading indicator before the list is rebuilt.
                transitionLiveData.value = LiveState.Loading(false)
                stationHomes.clear()

                for (live in data) {
                    stationHomes.add(live.pages)
                }

                val stations = Station.build(data)
                state.stations = stations
                state.station =
                    state.stations.firstOrNull { it.stationName == selectedStationName }
                        ?: Station()

                // An empty selection is detected by equality with a default Station, not by null.
                val isStationEmpty = state.station == Station()
                getSharedPreferences.run {
                    if (isStationEmpty) {
                        // Picks the station whose index equals the saved position. If no index
                        // matches, the selection stays the default Station.
                        for (i in stations.withIndex()) {
                            val station = i.value

                            preferences.getStationPosition()!!.toInt().let { position ->
                                if (i.index == position) {
                                    state.station = station
                                    playbackService.programsData.value = state.stations
                                }
                            }
                        }
                        // With 3 stations and a saved position of 1, this gives 1 + 150000 =
                        // 150001.
                        state.position = preferences.getStationPosition()!!
                            .toInt() + (50000 * stations.size)
                    } else {
                        if (stations.isEmpty()) {
                            state.station = Station()
                            state.position = -1
                        } else {
                            // Keeps the previous selection if its name is still in the new list.
                            // When it is absent, first throws and the catch falls back to the
                            // first station at position 50000 × size.
                            state.station = try {
                                val first =
                                    stations.first { station -> station.stationName == state.station.stationName }
                                state.position = stations.indexOf(first) + (50000 * stations.size)
                                first

                            } catch (exception: Exception) {
                                val first = stations.first()
                                state.position = 50000 * stations.size
                                first
                            }
                        }
                    }

                    playbackService.programsData.value = state.stations
                    // The chosen station is persisted before the card and feed are built from it.
                    saveSelectedUniverse(state.station)
                    refreshPlayerView()
                    // The selected station's pages fill the feed, as a later selection does.
                    stationHomes.getOrNull(stations.indexOf(state.station))?.also { updateHomeItems(it.home) }
                    // pendingPosition carries the index only for this one post. It is set back to
                    // -1 straight after, so later posts don't repeat it.
                    state.pendingPosition = stations.indexOf(state.station) + (50000 * stations.size)
                    maybeAutoPlay()
                    stateLiveData.value = state
                    state.pendingPosition = -1
                }
                // The card is built again inside launch, after the synchronous update above has
                // been posted.
                launch { refreshPlayerView() }
            }

            override fun onError(data: ContentError) {
                transitionLiveData.value = LiveState.Loading(false)
            }
        }

        // The loaded flag is cleared before registering and refreshing, so it starts false for
        // this instance.
        getSharedPreferences.preferences.stationsLoaded = false
        player.lifecycleCallbacks.register(this)
        player.loadCallbacks.register(this)
        player.resultCallbacks.register(this)
        player.itemCallbacks.register(this)
        player.updateCallbacks.register(this)
        // The observer is attached before refreshData, so the result of the first refresh reaches
        // onValue.
        getLiveRadioStations.observer = observer
        refreshData {}
    }

    val sharedPreferences get() = getSharedPreferences

    /**
     * Publishes the list and fills in the selection only when it is still the default Station and
     * the shared name is found. An existing selection is never overwritten here.
     */
    fun syncSelectedStation() {
        playbackService.programsData.value = state.stations
        if (state.stations.isNotEmpty()) {
            val selectedIndex = state.stations.indexOfFirst { it.stationName == selectedStationName }
            if (selectedIndex != -1 && state.station == Station()) {
                state.station = state.stations.first { it.stationName == selectedStationName }
                getSharedPreferences.saveSelectedUniverse(state.station)
            }
        }
    }

    fun maybeAutoPlay() {
        // Plays either when autoplay was requested and is enabled, or when the station changed
        // after some earlier playback. Both flags are then reset so a later post doesn't play
        // again.
        if ((PreferencesStore.autoplayRequested && getSharedPreferences.isAutoplayEnabled()) || (stationChanged && hasStartedPlayback)) {
            startPlayback()
            updateItemStates(2)
            stationChanged = false
            PreferencesStore.autoplayRequested = false
        }
    }

    /**
     * Only StationContent.Entry items get the new state. The other items are left as they are.
     */
    fun updateItemStates(itemState: Int) {
        state.items
            .filterIsInstance<StationContent.Entry>()
            .forEach { item -> item.state = itemState }
        stateLiveData.value = this.state
    }

    /**
     * Any exception while building the card leaves a default LivePlayerViewModel in its place. For
     * example, first() throws on a program with no images.
     */
    private fun refreshPlayerView() {
        state.player = try {
            builderPlayerState(state.station)
        } catch (_: Exception) {
            LivePlayerViewModel()
        }
    }

    /** A banner opens its video. */
    fun selectBanner(item: MediaItem.VideoItem) {
        playerState.selection = item
        transitionLiveData.value = playerState
    }

    /** A podcast opens its detail, as a "playlistpodcast" section item does. */
    fun selectPodcast(item: MediaItem.ProgramItem) = showRequestState(item, "playlistpodcast")

    /**
     * The origin screen title is saved for analytics before the detail request is posted.
     */
    fun showRequestState(data: MediaItem, title: String) {
        getSharedPreferences.setOriginAnalytics(analyticsManager.screenTitle)
        requestState.data = data
        requestState.title = title
        transitionLiveData.value = requestState
    }

    /**
     * The stored cue shows on the card only if the selected station matches currentMusic.
     */
    override fun onItemClicked(cue: Cue) {
        currentCue = cue
        state.playerItems.setItemsHighlighted(false)
        refreshPlayerView()
        stateLiveData.value = state
    }

    /**
     * Only the card changes here. The list items keep their buttons and loading flags.
     */
    override fun onOpen(playlist: Playlist) {
        state.player.button = LivePlayerView.PlayButtonState.PAUSE
        state.player.showLoading = false
        stateLiveData.value = state
    }

    /**
     * The closed playlist becomes currentMusic, so its station shows PAUSE in the list and on the
     * card, while the card shows loading.
     */
    override fun onClose(playlist: Playlist) {
        currentCue = Cue.EmptyCue
        currentMusic = playlist
        state.playerItems.updatePlayState(playlist)
        state.playerItems.setItemsHighlighted(true)
        refreshPlayerView()
        state.player.showLoading = true
        stateLiveData.value = state
    }

    /**
     * Clears both the cue and the playlist, so every item and the card show PLAY.
     */
    override fun onResults(music: MusicTrack, type: Destination, items: List<MediaItem>) {
        currentCue = Cue.EmptyCue
        clearCurrentMusic()
        state.playerItems.resetPlayState()
        state.playerItems.setItemsHighlighted(false)
        refreshPlayerView()
        stateLiveData.value = state
    }

    /**
     * Unregisters the same five callback sets that init registered, detaches the observer and
     * disposes the subscriptions of both station repositories.
     */
    override fun onCleared() {
        super.onCleared()
        player.lifecycleCallbacks.unregister(this)
        player.loadCallbacks.unregister(this)
        player.resultCallbacks.unregister(this)
        player.itemCallbacks.unregister(this)
        player.updateCallbacks.unregister(this)
        getLiveRadioStations.observer = null
        getLiveRadioStations.liveStationsRep.run {
            setCallback(null)
            subscriptions.dispose()
        }
        getLiveRadioStations.liveStationsSignalsRep.run {
            setCallback(null)
            subscriptions.dispose()
        }
    }

    override fun onPause(playlist: Playlist) {
        currentCue = Cue.EmptyCue
        clearCurrentMusic()
        state.playerItems.resetPlayState()
        refreshPlayerView()
        stateLiveData.value = state
    }

    /**
     * The cue text appears only for the station in currentMusic. For example, StationInfo with
     * title "A" and subtitle "B" gives "A | B", and any other cue type gives "".
     */
    private fun builderPlayerState(station: Station): LivePlayerViewModel {
        val programName = station.program.stationName
        val programImage = station.program.imagen.first().url
        val programDescription = station.program.descripcion
        val programPresenter = station.program.presentador
        val cueType = if (station.stationName == currentMusic.stationName) {
            when (val cue = currentCue) {
                is Cue.AdCue -> cue.text
                is Cue.StationInfo -> "${cue.title} | ${cue.subtitle}"
                else -> ""
            }

        } else ""
        return LivePlayerViewModel(
            programName, programImage, programDescription, programPresenter, cueType,
            when (station.stationName) {
                currentMusic.stationName -> LivePlayerView.PlayButtonState.PAUSE
                else -> LivePlayerView.PlayButtonState.PLAY
            },
            station.run {
                // If reading baseColor throws, the card falls back to "#000000".
                try {
                    baseColor
                } catch (_: Exception) {
                    "#000000"
                }
            })
    }

    /**
     * Only PlaybackError.Failed resets the playback state. Other errors leave the card unchanged.
     */
    override fun onUpdate(error: PlaybackError) {
        if (error is PlaybackError.Failed) {
            clearCurrentMusic()
            state.playerItems.resetPlayState()
            refreshPlayerView()
            stateLiveData.value = state
        }
    }

    override fun onItemsLoaded(item: PlaybackItem?, items: List<MediaItem>) {
        currentCue = Cue.EmptyCue
        clearCurrentMusic()
        state.playerItems.resetPlayState()
        state.playerItems.setItemsHighlighted(false)
        refreshPlayerView()
        stateLiveData.value = state
    }

    /**
     * Sets both the shared name and the station manager, then persists the choice, so the other
     * paths that read the selection agree.
     */
    fun selectStation(station: Station, position: Int) {
        selectedStationName = station.stationName
        stationsManager.set(SetStationAction(station))
        getSharedPreferences.saveSelectedUniverse(station)
        state.station = station
        // The carousel's position counts its leading edge item. The state keeps the place without
        // it, as the first load does, and DelayedLiveAction adds the edge back when it scrolls.
        state.position = position - 1
        refreshPlayerView()

        playbackService.programsData.value = state.stations

        // takeIf turns both -1 (not found) and 0 into null, so either case loads the first
        // station's pages. This throws if no pages were loaded.
        var index = state.stations.indexOfFirst { it.stationName == selectedStationName }.takeIf { it > 0 }
        if (index == null) index = 0
        updateHomeItems(stationHomes[index].home)

        stateLiveData.value = state
    }

    fun startPlayback() {
        player.notifyTitleSubtitle("LOS40", state.station.stationName)
        // The previous playback item is cleared before the new request is sent.
        player.playbackItem = null
        playbackService.stateData.value = state

        // Streams are ordered by ascending priority value, so the signal with the lowest priority
        // number comes first in the playlist.
        currentMusic = Playlist(state.station.stationName, state.station.urlIcon,
            state.station.signals.sortedBy { it.priority }
                .map { signal -> StreamUrl(signal.mount, signal.urlStreaming) }
        )

        player.playEntry(
            PlaybackRequest.PlayRequest(state.station.id, currentMusic),
            country = getSharedPreferences.getCountry()?.name)

        analyticsManager.trackMediaProgress(
            "audio",
            "",
            "Triton Digital",
            "directo",
            "",
            "",
            "",
            "No disponible",
            "",
            "triton_sdk",
            getSharedPreferences.preferences.stationName)

        // Once set, a later station change triggers playback again through maybeAutoPlay.
        hasStartedPlayback = true
    }

    /**
     * A saved station name that differs from the shared one marks stationChanged, so the next load
     * can resume playback on the new station.
     */
    fun refreshData(onComplete: () -> Unit) {
        val name = getSharedPreferences.getSelectedStationName()
        if (selectedStationName != name) {
            stationChanged = true
            selectedStationName = name
        }

        // Restores the playlist and cue already held by the player, so the card and items match
        // what is playing before the stations reload.
        player.playbackRequest?.let {
            currentMusic = it
            state.playerItems.updatePlayState(currentMusic)
            state.playerItems.setItemsHighlighted(true)
            refreshPlayerView()
        }

        player.playerCue?.let {
            currentCue = it
            state.playerItems.setItemsHighlighted(false)
            refreshPlayerView()
        }

        stateLiveData.value = state
        // The loading state is posted inside the coroutine, and onComplete runs only after refresh
        // returns.
        launch {
            transitionLiveData.value = LiveState.Loading(true)
            getLiveRadioStations.refresh()
            onComplete()
        }
    }

    /** A station chosen elsewhere (the shared station view model) becomes this tab's selection. */
    fun updateSelectedStation(station: Station) {
        selectedStationName = station.stationName
        syncSelectedStation()
    }

    /** An audio of a feed component plays as a one-track music playlist. */
    fun selectTrack(component: ListItem.AudioSection, item: MediaItem.AudioItem) {
        // The single track serves as both the entry to play and its one-item queue.
        val track = MusicTrack(item.urlAudio, item.idSpotify, item.idSpotify, item.idAppleMusic, item.titleItem, item.subtitle, item.urlImg, uId = item.uId)
        player.playEntry(PlaybackRequest.Music(track, listOf(track)))
    }

    fun clearCurrentMusic() {
        currentMusic = Playlist("", "", emptyList<StreamUrl>())
    }

    override fun onStart(music: MusicTrack?) {}

    override fun onRelease(music: MusicTrack, type: Destination) {}

    override fun onClear(item: PlaybackItem?) {}

    override fun onBind(music: MusicTrack, type: Destination) {}

    override fun onCancel(item: PlaybackItem?) {}

    override fun onRetry(item: PlaybackItem?) {}

    override fun onLoad(item: PlaybackItem?) {}

    override fun onUnbind(music: MusicTrack, type: Destination) {}

    fun getMusicPlatformName(): String {
        // Only the first platform decides. The first literal is returned only when its name
        // matches exactly and it is enabled; any other case, a disabled first entry included,
        // returns the second literal.
        val entity: PlayerMusicPlatformEntity = player.getMusicPlatforms().first()
        return if (entity.name == "Spotify" && entity.isEnabled) "spotify" else "apple"
    }

    /**
     * Empty data still clears the feed and posts it. Several type strings share a builder, for
     * example "video" and "playlistvideo" both build TrackSection, and any unlisted type becomes
     * UnknownSection.
     */
    fun updateHomeItems(data: List<SongsData>) {
        val isEmpty = data.isEmpty()
        mediaItems.clear()
        if (!isEmpty) {
            for (item in data) {
                mediaItems.add(when (item.type) {
                    "especial" -> ListItem.SpecialSection.build(item)
                    "eventos" -> ListItem.EventSection.build(item)
                    "playlistduallos40" -> ListItem.DualPlaylistSection.build(item)
                    "audio" -> ListItem.AudioSection.build(item)
                    "video" -> ListItem.TrackSection.build(item)
                    "playlistdual" -> ListItem.PlaylistSection.build(item)
                    "playlistlos40" -> ListItem.DualPlaylistSection.build(item)
                    "playlistvideo" -> ListItem.TrackSection.build(item)
                    "playlistpodcast" -> ListItem.PodcastSection.build(item)
                    "noticias" -> ListItem.NewsSection.build(item)
                    "playlist" -> ListItem.PlaylistSection.build(item)
                    "publicidad" -> ListItem.AdSection.build(item)
                    else -> ListItem.UnknownSection.build(item)
                })
            }
        }
        state.setItems(mediaItems)
        stateLiveData.value = state
    }
}
