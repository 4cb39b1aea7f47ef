/*
 * Keeps the maximized player screen's state in step with the shared player and the favourites
 * store. On creation it registers itself on ten event sources, and onCleared removes it from the
 * same ten. Every callback edits one shared Content object and posts it again to stateLiveData. At
 * most one of currentPlaylist, currentPlaybackItem and currentMusic is set, by onClose,
 * onItemsLoaded or onResults, and later play or pause events are applied only when they match it
 * or when forceUpdate is set. Favourite taps go through updateFavourite, while the add and remove
 * callbacks from the favourites store update the flags on screen.
 */
package com.nordetor.radio.presentation.views.players.maximized

import android.content.Context
import playback.Cue
import playback.CueEvent
import playback.MusicTrack
import playback.PlaybackError
import playback.PlaybackItem
import playback.Playlist
import playback.PositionInfo
import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.base.FavouritesManager
import app.base.FavouritesObserver
import app.listeners2.EntryListener
import app.listeners2.FlagListener
import app.listeners2.ItemListener
import app.listeners2.LifecycleCallbacks
import app.listeners2.LoadCallbacks
import app.listeners2.PairListener
import app.listeners2.PlayerController
import app.listeners2.ResultCallbacks
import app.listeners2.UpdateListener
import app.listeners2.VisibilityListener
import app.listeners2.Destination
import app.ordering.UserPreferences
import media.MediaItem
import player.ControlStyle
import player.PlaybackState
import player.StreamingService

/**
 * Acts as the single observer for every player and favourites callback interface it implements, so
 * one instance sees load, play, pause, progress and favourite events in the order the sources emit
 * them.
 */
class MaximizedPlayerViewModel(
        val player: PlayerController,
        private val favouritesManager: FavouritesManager,
        private val analyticsManager: AnalyticsTracker,
        private val getSharedPreferences: UserPreferences,
        private val context: Context
) : BaseViewModel<PlayerState, PlayerState2>(analyticsManager),
        PairListener,
        LifecycleCallbacks,
        LoadCallbacks,
        ResultCallbacks,
        VisibilityListener,
        ItemListener,
        EntryListener,
        UpdateListener,
        FlagListener,
        FavouritesObserver {

    val playerController get() = player
    val playerState get() = player
    val stationsRepository get() = getSharedPreferences
    /**
     * currentState, currentState(), progress() and playbackState() all return the same mutable
     * Content object, not a snapshot.
     */
    val currentState get() = cachedViewState
    fun currentState() = cachedViewState
    fun progress() = cachedViewState
    fun playbackState() = cachedViewState
    /**
     * onActionClick and onFavoriteClick both call updateFavourite, so they behave the same.
     */
    fun onActionClick() = updateFavourite()
    fun onFavoriteClick() = updateFavourite()

    /**
     * The source whose play and pause events are applied. onClose sets the playlist, onItemsLoaded
     * the item and onResults the music, each clearing the other two.
     */
    private var currentPlaylist: Playlist? = null
    private var currentPlaybackItem: PlaybackItem? = null
    private var currentMusic: MusicTrack? = null
    /**
     * Last value from onToggle. It is read only when onResults or onItemsLoaded compute
     * controlStyle.
     */
    private var favouriteToggled = false

    /**
     * One Content instance is created on first access and then mutated in place for every
     * update, so each post to stateLiveData hands observers the same object with changed fields.
     */
    private val cachedViewState by lazy { stateLiveData.value as? PlayerState.Content ?: PlayerState.Content() }
    /**
     * Reused by publishItem in the same way, so transitionLiveData receives one mutated Content
     * object each time.
     */
    private val cachedContent by lazy { transitionLiveData.value as? PlayerState2.Content ?: PlayerState2.Content() }
    /**
     * When true, the gated play and pause callbacks apply any event, even with no current source
     * recorded. It is cleared by onClose, onResults and onItemsLoaded.
     */
    private var forceUpdate: Boolean = false

    override fun isScreenTrackingEnabled(): Boolean {
        return false
    }

    /**
     * Each addObserver here must have a matching removeObserver in onCleared, or the player keeps
     * a reference to a cleared view model.
     */
    init {
        player.pairEvents.addObserver(this)
        player.itemEvents.addObserver(this)
        player.lifecycleEvents.addObserver(this)
        player.resultEvents.addObserver(this)
        player.loadEvents.addObserver(this)
        player.entryEvents.addObserver(this)
        player.visibilityEvents.addObserver(this)
        player.flagEvents.addObserver(this)
        favouritesManager.playlistEvent.addObserver(this)
        player.updateEvents.addObserver(this)

        // If the player is already playing when the screen opens, no source is recorded yet.
        // forceUpdate lets the next play or pause events through until a load callback records the
        // real source.
        if (player.isPlaying) {
            val playing = player.currentItem?.titleAndSubtitle

            if (playing != null) {
                forceUpdate = true
                currentViewState().title = playing.first
                currentViewState().subtitle = playing.second
                currentViewState().playbackState = PlaybackState.PAUSE
                stateLiveData.value = currentViewState()
            }
        }
    }

    private fun currentViewState() = cachedViewState

    override fun onPair(title: String, subtitle: String) {
        currentViewState().title = title
        currentViewState().subtitle = subtitle
        stateLiveData.value = currentViewState()
    }

    /**
     * Each cue type resets only some fields. For example, after an AdCue the previous text4 and
     * footer stay on screen, and after StationInfo the previous extraInfo and footer stay.
     */
    override fun onItemClicked(cue: Cue) {
        when (cue) {
            is Cue.EmptyCue -> {
                currentViewState().label = ""
                currentViewState().footer = ""
                currentViewState().extraInfo = ""
            }
            is Cue.AdCue -> {
                currentViewState().label = ""
                currentViewState().text3 = cue.title
                currentViewState().extraInfo = ""
            }
            is Cue.StationInfo -> {
                currentViewState().label = cue.label
                currentViewState().text3 = cue.title
                currentViewState().text4 = cue.subtitle
            }
        }

        stateLiveData.value = currentViewState()
    }

    /**
     * Events are compared with == against the recorded music. With currentMusic set to track A, an
     * event for track B is ignored unless forceUpdate is true.
     */
    override fun onBind(music: MusicTrack, type: Destination) {
        if (currentMusic == music || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PLAY
            stateLiveData.value = currentViewState()
        }
    }

    override fun onOpen(playlist: Playlist) {
        if (currentPlaylist == playlist || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PAUSE
            stateLiveData.value = currentViewState()
        }
    }

    override fun onStart(music: MusicTrack) {}

    /**
     * Not gated: progress and duration from any source overwrite the state.
     */
    override fun onEntry(seek: PositionInfo) {
        currentViewState().progress = seek.position
        currentViewState().duration = seek.duration
        stateLiveData.value = currentViewState()
    }

    override fun onLoad(item: PlaybackItem) {
        if (currentPlaybackItem == item || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PLAY
            stateLiveData.value = currentViewState()
        }
    }

    /**
     * favouriteChanged is only ever set to true in this class, by this method and by
     * onFavouriteAdded.
     */
    override fun onFavouriteRemoved() {
        currentViewState().favourite = false
        currentViewState().favouriteChanged = true
        stateLiveData.value = currentViewState()
    }

    /**
     * Switches the screen to playlist mode: it records the playlist, hides progress, skip, share
     * and vote controls, and starts in LOADING.
     */
    override fun onClose(playlist: Playlist) {
        forceUpdate = false
        currentPlaylist = playlist
        currentPlaybackItem = null
        currentMusic = null

        currentViewState().text3 = playlist.title
        currentViewState().extraInfo = ""

        // The label is carried over from whatever the previous cue or load left in the state. With
        // an empty streams list, urlAudio becomes "".
        currentViewState().item = MediaItem.ItemsStreamingViewEntity(
                label = currentViewState().label,
                title = playlist.title,
                urlImg = playlist.urlIcon,
                urlAudio = playlist.streams.firstOrNull()?.url.orEmpty()
        )

        currentViewState().progressVisible = false
        currentViewState().playbackState = PlaybackState.LOADING
        currentViewState().advanceVisible = false
        currentViewState().previousVisible = false
        currentViewState().controlStyle = ControlStyle.NONE
        currentViewState().shareVisible = false
        currentViewState().voteVisible = false
        currentViewState().streamingService = StreamingService.TRITON

        stateLiveData.value = currentViewState()
    }

    /**
     * Clears all three sources, so the gated play and pause callbacks are ignored from now on
     * unless forceUpdate is still true, because it is not reset here. Titles and the current item
     * are left as they were.
     */
    override fun onShow(event: CueEvent) {
        currentPlaylist = null
        currentMusic = null
        currentPlaybackItem = null
        currentViewState().progressVisible = false
        currentViewState().playbackState = PlaybackState.PAUSE
        currentViewState().advanceVisible = false
        currentViewState().previousVisible = false
        currentViewState().controlStyle = ControlStyle.NONE
        currentViewState().shareVisible = false
        currentViewState().voteVisible = false
        currentViewState().streamingService = StreamingService.TRITON

        stateLiveData.value = currentViewState()
    }

    override fun onUnbind(music: MusicTrack, type: Destination) {
        if (currentMusic == music || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PLAY
            stateLiveData.value = currentViewState()
        }
    }

    override fun onClear(item: PlaybackItem) {
        if (currentPlaybackItem == item || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PAUSE
            stateLiveData.value = currentViewState()
        }
    }

    override fun onFavouriteAdded() {
        currentViewState().favourite = true
        currentViewState().favouriteChanged = true
        stateLiveData.value = currentViewState()
    }

    override fun onHide(event: CueEvent) {
    }

    override fun onCancel(item: PlaybackItem) {
    }

    override fun onRetry(item: PlaybackItem) {
        if (currentPlaybackItem == item || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PLAY
            stateLiveData.value = currentViewState()
        }
    }

    /**
     * Switches the screen to music mode and records the track. Titles come from the track before
     * any list item is matched.
     */
    override fun onResults(music: MusicTrack, type: Destination, items: List<MediaItem>) {
        forceUpdate = false
        currentPlaylist = null
        currentPlaybackItem = null
        currentMusic = music

        currentViewState().text3 = music.title
        currentViewState().text4 = music.subtitle
        currentViewState().label = music.label

        // A match needs urlAudio, idSpotify and idAppleMusic all equal. The last match wins.
        currentViewState().item = null
        for (item in items) {
            if (item is MediaItem.AudioItem &&
                    (item.urlAudio == music.urlAudio && item.idSpotify == music.idSpotify && item.idAppleMusic == music.idAppleMusic)) {
                currentViewState().item = item
            } else if (item is MediaItem.PlaylistItem &&
                    (item.urlAudio == music.urlAudio && item.idSpotify == music.idSpotify && item.idAppleMusic == music.idAppleMusic)) {
                currentViewState().item = item
            }
        }

        // Both flags are read from preferences on each load, so a login change shows up on the
        // next onResults or onItemsLoaded.
        currentViewState().votingEnabled = getSharedPreferences.isLogged()
        // A missing country is treated as not registered, as in updateFavourite.
        currentViewState().favouriteEnabled = getSharedPreferences.getCountry()?.register ?: false

        currentViewState().items = player.playlist
        currentViewState().progressVisible = true
        currentViewState().playbackState = PlaybackState.LOADING
        currentViewState().advanceVisible = false
        currentViewState().previousVisible = true
        // With an AudioItem, IMAGE needs isFavEnable true and favouriteToggled false. For example,
        // isFavEnable false gives NONE even when not toggled. With a PlaylistItem or no item,
        // IMAGE depends only on favouriteToggled being false.
        currentViewState().controlStyle =
                if(currentViewState().item is MediaItem.AudioItem) {
                    ( (currentViewState().item as MediaItem.AudioItem).isFavEnable && !favouriteToggled)
                    .takeIf { it }?.let { ControlStyle.IMAGE } ?: ControlStyle.NONE
                } else {
                    if (!favouriteToggled) ControlStyle.IMAGE else ControlStyle.NONE
                }

        currentViewState().shareVisible = true
        currentViewState().voteVisible = music.isLive
        // Success maps to SPOTIFY, Loading to APPLE_MUSIC, and any other Destination to TRITON.
        currentViewState().streamingService = when {
            type is Destination.Success -> StreamingService.SPOTIFY
            type is Destination.Loading -> StreamingService.APPLE_MUSIC
            else -> StreamingService.TRITON
        }
        stateLiveData.value = currentViewState()
    }

    /**
     * Removes this instance from the same ten sources registered in init.
     */
    override fun onCleared() {
        super.onCleared()
        player.pairEvents.removeObserver(this)
        player.itemEvents.removeObserver(this)
        player.lifecycleEvents.removeObserver(this)
        player.resultEvents.removeObserver(this)
        player.loadEvents.removeObserver(this)
        player.entryEvents.removeObserver(this)
        player.visibilityEvents.removeObserver(this)
        player.flagEvents.removeObserver(this)
        favouritesManager.playlistEvent.removeObserver(this)
        player.updateEvents.removeObserver(this)

    }

    /**
     * Like onBind and onOpen, this changes playbackState only for the recorded playlist or while
     * forceUpdate is true.
     */
    override fun onPause(playlist: Playlist) {
        if (currentPlaylist == playlist || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PLAY
            stateLiveData.value = currentViewState()
        }
    }

    override fun onRelease(music: MusicTrack, type: Destination) {
        if (currentMusic == music || forceUpdate) {
            currentViewState().playbackState = PlaybackState.PAUSE
            stateLiveData.value = currentViewState()
        }
    }

    /**
     * Three outcomes. If the country is missing or not registered, nothing happens. If it is
     * registered but the user is not logged in, Idle is posted and the screen title is stored as
     * the analytics origin. If it is registered and logged in, the current item is removed or
     * saved.
     */
    fun updateFavourite() {
        val isRegistered = getSharedPreferences.getCountry()?.register ?: false
        val isLogged = getSharedPreferences.isLogged()

        if (isRegistered && !isLogged) {
            transitionLiveData.value = PlayerState2.Idle.INSTANCE
            getSharedPreferences.setOriginAnalytics(analyticsManager.screenTitle)

        } else if (isRegistered) {

            // A PlaylistItem is copied field by field into an AudioItem, the same conversion used
            // by isItemFavourite, so save, remove and contains all get the same form for a given
            // entry.
            val currentItemToPlay:MediaItem = if(currentViewState().item is MediaItem.PlaylistItem) {
                MediaItem.AudioItem(
                    (currentViewState().item as MediaItem.PlaylistItem).urlImg,
                    (currentViewState().item as MediaItem.PlaylistItem).titlePrincipal,
                    (currentViewState().item as MediaItem.PlaylistItem).titleItem,
                    (currentViewState().item as MediaItem.PlaylistItem).subtitle,
                    (currentViewState().item as MediaItem.PlaylistItem).urlAudio,
                    (currentViewState().item as MediaItem.PlaylistItem).firebaseDestination,
                    (currentViewState().item as MediaItem.PlaylistItem).origin,
                    (currentViewState().item as MediaItem.PlaylistItem).idAppleMusic,
                    (currentViewState().item as MediaItem.PlaylistItem).idSpotify,
                    (currentViewState().item as MediaItem.PlaylistItem).idNordetor,
                    (currentViewState().item as MediaItem.PlaylistItem).urlVideo,
                    (currentViewState().item as MediaItem.PlaylistItem).typeVideo
                )
            } else {
                // With no item loaded the tap is ignored.
                currentViewState().item ?: return
            }

            // The choice follows the favourite flag on screen. That flag changes only when the
            // store calls onFavouriteAdded or onFavouriteRemoved, not here, so two quick taps can
            // both save.
            if (currentViewState().favourite) {
                favouritesManager.remove(currentItemToPlay)
            } else {
                favouritesManager.save(currentItemToPlay, context)
            }
        }
    }

    /**
     * Nothing is posted here, so the new canVote and favouriteToggled values show only when a
     * later callback posts the state.
     */
    override fun onToggle(isFavourite: Boolean) {
        favouriteToggled = isFavourite
        currentViewState().canVote = isFavourite
    }

    /**
     * Only Stopped changes the state, and unlike the other play and pause callbacks it is not
     * gated by the recorded source or forceUpdate.
     */
    override fun onUpdate(error: PlaybackError) {
        when (error) {
            is PlaybackError.Stopped -> {
                currentViewState().playbackState = PlaybackState.PLAY
                stateLiveData.value = currentViewState()
            }
            else -> { // Let's do nothing
            }
        }
    }

    /**
     * Converts a PlaylistItem the same way updateFavourite does before asking the store, so a
     * saved entry is found again from either form.
     */
    fun isItemFavourite(item: MediaItem): Boolean {
        val it = if(item is MediaItem.PlaylistItem) {
            MediaItem.AudioItem(
                item.urlImg,
                item.titlePrincipal,
                item.titleItem,
                item.subtitle,
                item.urlAudio,
                item.firebaseDestination,
                item.origin,
                item.idAppleMusic,
                item.idSpotify,
                item.idNordetor,
                item.urlVideo,
                item.typeVideo
            )
        } else {
            item
        }
        return favouritesManager.contains(it)
    }

    /**
     * Overwrites data on the shared Content and posts it. Observers holding an earlier post see
     * the new data too.
     */
    fun publishItem(itemsViewEntity: MediaItem) {
        cachedContent.data = itemsViewEntity
        transitionLiveData.value = cachedContent
    }

    /**
     * Switches the screen to item mode and records the item. Entries match on urlAudio alone, and
     * the last match sets the titles.
     */
    override fun onItemsLoaded(item: PlaybackItem, items: List<MediaItem>) {
        forceUpdate = false
        currentPlaylist = null
        currentPlaybackItem = item
        currentMusic = null

        currentViewState().text3 = item.title
        currentViewState().text4 = item.subtitle
        currentViewState().label = item.label

        currentViewState().item = null
        // ProgramItem and PodcastItem matches set the displayed item, while an AudioItem match
        // only updates the titles. For example, a list holding only a matching AudioItem leaves
        // item null.
        for (i in items) {
            if (i is MediaItem.ProgramItem && i.urlAudio == item.urlAudio) {
                // A matching ProgramItem is shown as a PodcastItem built from its fields, with ""
                // passed in the ninth position.
                val podcastItem = MediaItem.PodcastItem(i.urlImg, i.titlePrincipal, i.titleItem, i.subtitle, i.schedule, i.urlAudio, i.firebaseDestination, i.origin, "",
                    i.idAppleMusic, i.idSpotify, i.idNordetor, i.date, i.time, i.typeItem, i.urlTfp)

                currentViewState().item = podcastItem
                currentViewState().text3 = i.titleItem
                currentViewState().text4 = i.subtitle
            } else if (i is MediaItem.PodcastItem && i.urlAudio == item.urlAudio) {
                currentViewState().item = i
                currentViewState().text3 = i.titleItem
                currentViewState().text4 = i.subtitle
            } else if (i is MediaItem.AudioItem && i.urlAudio == item.urlAudio) {
                currentViewState().text3 = i.titleItem
                currentViewState().text4 = i.subtitle
            }
        }

        currentViewState().votingEnabled = getSharedPreferences.isLogged()
        currentViewState().favouriteEnabled = getSharedPreferences.getCountry()?.register ?: false

        // In item mode, favouriteToggled selects FAVOURITE or BUTTON, never NONE or IMAGE as in
        // the other modes.
        currentViewState().controlStyle = if(favouriteToggled) ControlStyle.FAVOURITE else ControlStyle.BUTTON
        currentViewState().items = player.playlist
        currentViewState().progressVisible = true
        currentViewState().playbackState = PlaybackState.LOADING
        currentViewState().advanceVisible = true
        currentViewState().previousVisible = true
        currentViewState().shareVisible = false
        currentViewState().voteVisible = false
        currentViewState().streamingService = StreamingService.TRITON
        stateLiveData.value = currentViewState()
    }
}
