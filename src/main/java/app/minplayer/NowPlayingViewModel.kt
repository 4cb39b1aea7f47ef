/*
 * Drives the mini player's display from playback callbacks and turns its button presses into
 * player and favourites calls. The constructor registers the view model with ten listener lists,
 * and onCleared removes it from the same ten. Every callback edits one shared Player instance in
 * place and republishes it through stateLiveData. onClose, onResults and onItemsLoaded record the
 * radio, podcast entry or music track that started last. Later pause, resume and similar callbacks
 * change the buttons only when their argument equals that record or pendingReset is set. The
 * favourite lock from onToggle, together with the login and country settings, decides whether the
 * heart shows and what a tap does.
 */
package app.minplayer

import android.content.Context
import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.base.FavouritesManager
import app.base.FavouritesObserver
import app.listeners2.Destination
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
import app.minplayer.NowPlayingState.Player
import app.ordering.UserPreferences
import media.MediaItem
import playback.Cue
import playback.CueEvent
import playback.MusicTrack
import playback.PlaybackError
import playback.PlaybackItem
import playback.Playlist
import playback.PositionInfo

class NowPlayingViewModel(
    private val player: PlayerController,
    val favouritesManager: FavouritesManager,
    val analyticsManager: AnalyticsTracker,
    private val getSharedPreferences: UserPreferences,
    val context: Context,
) : BaseViewModel<NowPlayingState, PlayerTransition>(analyticsManager),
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

    /**
     * These hold the radio, podcast entry or music track set by the last start callback; at most
     * one is non-null at a time, and onShow clears all three.
     */
    private var lastRadio: Playlist? = null
    private var lastPodcast: PlaybackItem? = null
    private var lastMusic: MusicTrack? = null
    /**
     * Set only by onToggle and read when onResults or onItemsLoaded choose favouriteState.
     */
    private var isFavouriteLocked = false
    /**
     * Set only when the player is already playing a titled item at construction, so the per-item
     * callbacks can act before any start callback fills the last* fields; the next onClose,
     * onResults or onItemsLoaded clears it.
     */
    private var pendingReset: Boolean = false

    val userPreferences get() = getSharedPreferences

    /** The screen a favourite was saved from, for analytics. */
    var screenLliveData = ""

    // Reuses the state already published, or starts from the defaults
    @get:JvmName("nowPlayingState")
    val state by lazy {
        // Evaluated once, on first use; from then on every callback mutates this same object, so
        // after the first setValue stateLiveData holds this instance.
        stateLiveData.value as? Player ?: Player()
    }

    init {
        player.apply {
            pairListeners.register(this@NowPlayingViewModel)
            lifecycleCallbacks.register(this@NowPlayingViewModel)
            loadCallbacks.register(this@NowPlayingViewModel)
            resultCallbacks.register(this@NowPlayingViewModel)
            visibilityListeners.register(this@NowPlayingViewModel)
            itemListeners.register(this@NowPlayingViewModel)
            entryListeners.register(this@NowPlayingViewModel)
            updateListeners.register(this@NowPlayingViewModel)
            favouritesManager.observers.register(this@NowPlayingViewModel)
            flagListeners.register(this@NowPlayingViewModel)

            // This runs only when the player is playing and currentItem has a title pair: it shows
            // the pause button and sets pendingReset. Otherwise the state stays as found until the
            // first callback.
            if (isPlaying()) {
                currentItem?.titleAndSubtitle?.let { (titlePrincipal, titleItem) ->
                    pendingReset = true
                    state.text1 = titlePrincipal
                    state.text2 = titleItem
                    state.showLoadingButton = false
                    state.showPauseButton = true
                    state.showPlayButton = false
                    stateLiveData.setValue(state)
                }
            }
        }
    }

    override fun onPair(title: String, subtitle: String) {
        state.text1 = title
        state.text2 = subtitle
        stateLiveData.setValue(state)
    }

    /**
     * Replaces the cover and both texts from the cue. A StationInfo joins author and description,
     * so author "A" and description "B" give "A... B"; an EmptyCue blanks all three.
     */
    override fun onItemClicked(cue: Cue) {
        when (cue) {
            is Cue.AdCue -> {
                state.coverUrl = ""
                state.text1 = cue.title
                state.text2 = ""
            }
            is Cue.EmptyCue -> {
                state.coverUrl = ""
                state.text1 = ""
                state.text2 = ""
            }
            is Cue.StationInfo -> {
                state.coverUrl = cue.imageUrl
                state.text1 = cue.title
                state.text2 = "${cue.author}... ${cue.description}"
            }
        }
        stateLiveData.setValue(state)
    }

    override fun onBind(
        music: MusicTrack,
        type: Destination,
    ) {
        // Example: after onResults for track A, onBind with A shows the play button, while onBind
        // with track B changes nothing unless pendingReset is set. onUnbind and onRelease use the
        // same test.
        if (lastMusic == music || pendingReset) {
            state.showPlayButton = true
            state.showPauseButton = false
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onOpen(item: Playlist) {
        // onOpen and onPause make the same test against lastRadio: onOpen shows the pause button
        // and onPause shows the play button.
        if (lastRadio == item || pendingReset) {
            state.showPlayButton = false
            state.showPauseButton = true
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    /**
     * Copies duration and position straight through without clamping, so a position past the
     * duration reaches the view as given.
     */
    override fun onEntry(seek: PositionInfo) {
        state.duration = seek.duration
        state.position = seek.position
        stateLiveData.setValue(state)
    }

    override fun onLoad(item: PlaybackItem) {
        // Podcast counterpart of the lastMusic check: onLoad and onRetry show the play button and
        // onClear shows the pause button, each only for the last podcast entry or while
        // pendingReset holds.
        if (lastPodcast == item || pendingReset) {
            state.showPlayButton = true
            state.showPauseButton = false
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onFavouriteRemoved() {
        state.isFav = false
        // isFavChange is set on both add and remove and never cleared here, so it stays true after
        // the first favourite change.
        state.isFavChange = true
        stateLiveData.setValue(state)
    }

    /**
     * A radio start records the playlist as lastRadio and shows only the loading button. It hides
     * the seek bar and the heart and keeps the playlist title as the only text.
     */
    override fun onClose(item: Playlist) {
        pendingReset = false
        lastRadio = item
        lastPodcast = null
        lastMusic = null
        state.coverUrl = ""
        state.text1 = item.title
        state.text2 = ""
        state.showPlayButton = false
        state.showPauseButton = false
        state.showLoadingButton = true
        state.showSeekBar = false
        state.favouriteState = PlayerMode.NONE
        stateLiveData.setValue(state)
    }

    /**
     * Clears all three last* fields, so until the next start callback only pendingReset lets the
     * per-item callbacks change the buttons.
     */
    override fun onShow(item: CueEvent) {
        lastRadio = null
        lastPodcast = null
        lastMusic = null
        state.showPlayButton = false
        state.showPauseButton = true
        state.showLoadingButton = false
        state.showSeekBar = false
        state.favouriteState = PlayerMode.NONE
        stateLiveData.setValue(state)
    }

    override fun onUnbind(
        music: MusicTrack,
        type: Destination,
    ) {
        if (lastMusic == music || pendingReset) {
            state.showPlayButton = true
            state.showPauseButton = false
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onClear(item: PlaybackItem) {
        if (lastPodcast == item || pendingReset) {
            state.showPlayButton = false
            state.showPauseButton = true
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onFavouriteAdded() {
        state.isFav = true
        state.isFavChange = true
        stateLiveData.setValue(state)
    }

    override fun onRetry(item: PlaybackItem) {
        if (lastPodcast == item || pendingReset) {
            state.showPlayButton = true
            state.showPauseButton = false
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onStart(item: MusicTrack) = Unit

    override fun onResults(
        music: MusicTrack,
        type: Destination,
        items: List<MediaItem>,
    ) {
        // Marks this track as current before matching it, which also ends any pendingReset.
        pendingReset = false
        lastRadio = null
        lastPodcast = null
        lastMusic = music
        state.text1 = music.title
        state.text2 = music.subtitle
        state.coverUrl = music.imageUrl
        state.isLogged = getSharedPreferences.isLogged()
        // Copied into the state for the view; onEvent reads the same setting again at tap time.
        state.register = getSharedPreferences.getCountry()!!.register

        val url = music.urlAudio
        val spotify = music.idSpotify
        val appleMusic = music.idAppleMusic

        // The loop does not stop at the first match, so the last matching entry wins.
        state.item = null
        items.forEach { current ->
            when (current) {
                is MediaItem.PlaylistItem -> {
                    // A playlist or audio entry matches only when its Apple Music id, Spotify id
                    // and audio URL all equal the track's.
                    if (
                        current.idAppleMusic == appleMusic &&
                        current.idSpotify == spotify &&
                        current.urlAudio == url
                    ) {
                        state.item = current
                    }
                }
                is MediaItem.AudioItem -> {
                    if (
                        current.idAppleMusic == appleMusic &&
                        current.idSpotify == spotify &&
                        current.urlAudio == url
                    ) {
                        state.item = current
                    }
                }
                else -> Unit
            }
        }

        // An audio entry needs isFavEnable as well as no lock. Any other item, or none, depends
        // only on the lock.
        val availability = when (val current = state.item) {
            is MediaItem.AudioItem ->
                if (current.isFavEnable && !isFavouriteLocked) PlayerMode.IMAGE else PlayerMode.NONE
            else -> if (isFavouriteLocked) PlayerMode.NONE else PlayerMode.IMAGE
        }

        // Example: a matched AudioItem with isFavEnable false gives NONE even when unlocked, while
        // a matched PlaylistItem, or no match at all, gives IMAGE unless locked.
        state.favouriteState = availability

        // Only the loading button shows until a later callback reports the track as playing or
        // paused.
        state.showPlayButton = false
        state.showPauseButton = false
        state.showLoadingButton = true
        state.showSeekBar = true
        stateLiveData.setValue(state)
    }

    override fun onUpdate(error: PlaybackError) {
        // Only a Failure changes the display, falling back to the play button; any other
        // PlaybackError is ignored.
        when (error) {
            is PlaybackError.Failure -> {
                state.showPlayButton = true
                state.showPauseButton = false
                state.showLoadingButton = false
                stateLiveData.setValue(state)
            }
            else -> Unit
        }
    }

    override fun onHide(item: CueEvent) = Unit

    override fun isScreenTrackingEnabled(): Boolean = false

    override fun onItemsLoaded(
        item: PlaybackItem,
        items: List<MediaItem>,
    ) {
        pendingReset = false
        lastRadio = null
        lastPodcast = item
        lastMusic = null
        state.text1 = item.title
        state.text2 = item.subtitle
        state.coverUrl = item.imageUrl

        // Matching here uses the audio URL alone. A matching PodcastItem is stored as it is, and a
        // matching ProgramItem is copied into a new PodcastItem. A matching AudioItem updates the
        // texts but does not set item, and a later match overwrites the texts of an earlier one.
        val audioUrl = item.urlAudio
        state.item = null
        items.forEach { playerItem ->
            when (playerItem) {
                is MediaItem.PodcastItem -> {
                    if (playerItem.urlAudio == audioUrl) {
                        state.item = playerItem
                        state.text1 = playerItem.titleItem
                        state.text2 = playerItem.subtitle
                    }
                }
                is MediaItem.ProgramItem -> {
                    if (playerItem.urlAudio == audioUrl) {
                        state.item = MediaItem.PodcastItem(
                            playerItem.urlImg,
                            playerItem.titlePrincipal,
                            playerItem.titleItem,
                            playerItem.subtitle,
                            playerItem.schedule,
                            playerItem.urlAudio,
                            playerItem.firebaseDestination,
                            playerItem.origin,
                            "",
                            playerItem.idAppleMusic,
                            playerItem.idSpotify,
                            playerItem.idNordetor,
                            playerItem.date,
                            playerItem.time,
                            playerItem.typeItem,
                            playerItem.urlTfp,
                        )
                        state.text1 = playerItem.titleItem
                        state.text2 = playerItem.subtitle
                    }
                }
                is MediaItem.AudioItem -> {
                    if (playerItem.urlAudio == audioUrl) {
                        state.text1 = playerItem.titleItem
                        state.text2 = playerItem.subtitle
                    }
                }
                else -> Unit
            }
        }

        // Unlike onResults, the podcast path checks only the lock, whatever entry matched.
        state.favouriteState =
            if (isFavouriteLocked) {
                PlayerMode.NONE
            } else {
                PlayerMode.IMAGE
            }
        state.isLogged = getSharedPreferences.isLogged()
        state.register = getSharedPreferences.getCountry()!!.register

        state.showPlayButton = false
        state.showPauseButton = false
        state.showLoadingButton = true
        // The seek bar stays hidden for podcasts here, whereas onResults shows it for music.
        state.showSeekBar = false
        stateLiveData.setValue(state)
    }

    override fun onToggle(value: Boolean) {
        // Takes effect only at the next onResults or onItemsLoaded and leaves the favouriteState
        // already published as it is.
        isFavouriteLocked = value
    }

    /** The mini player's buttons: play and pause go to the player; the heart saves or removes the item. */
    fun onEvent(event: PlayerEvent) {
        when (event) {
            PlayerEvent.PlayerPlay -> player.resume()
            PlayerEvent.PlayerPause -> player.pausePlayback()
            is PlayerEvent.FavouriteClickedEvent -> {
                // With no stored country, or with register false, a heart tap does nothing. With
                // register set, a logged-out user gets the CategoryEvent transition; for a
                // logged-in user the matched item is removed if isFav is true and saved otherwise.
                // isFav itself changes only in onFavouriteAdded and onFavouriteRemoved.
                val register = getSharedPreferences.getCountry()?.register ?: false
                if (register && !getSharedPreferences.isLogged()) transitionLiveData.setValue(PlayerTransition.CategoryEvent)
                else if (register) state.item?.let { if (state.isFav) favouritesManager.remove(favouriteOf(it)) else favouritesManager.save(favouriteOf(it), context) }
            }
        }
    }

    // Playlist items are looked up among the favourites in their audio form
    fun isFavouriteAvailable(item: MediaItem): Boolean = favouritesManager.contains(favouriteOf(item))

    /**
     * Keeps save, remove and contains working on the same form of an entry: a PlaylistItem becomes
     * an AudioItem built from its image, titles, subtitle, audio and video fields and ids, and
     * every other type passes through unchanged.
     */
    private fun favouriteOf(item: MediaItem): MediaItem =
            when (item) {
                is MediaItem.PlaylistItem -> MediaItem.AudioItem(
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
                    item.typeVideo,
                )
                else -> item
            }

    override fun onRelease(
        music: MusicTrack,
        type: Destination,
    ) {
        if (lastMusic == music || pendingReset) {
            state.showPlayButton = false
            state.showPauseButton = true
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }

    override fun onCancel(item: PlaybackItem) = Unit

    /**
     * Removes the view model from the same ten lists that init registered it with, so the player
     * stops calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        player.apply {
            pairListeners.unregister(this@NowPlayingViewModel)
            lifecycleCallbacks.unregister(this@NowPlayingViewModel)
            loadCallbacks.unregister(this@NowPlayingViewModel)
            resultCallbacks.unregister(this@NowPlayingViewModel)
            visibilityListeners.unregister(this@NowPlayingViewModel)
            itemListeners.unregister(this@NowPlayingViewModel)
            entryListeners.unregister(this@NowPlayingViewModel)
            updateListeners.unregister(this@NowPlayingViewModel)
            flagListeners.unregister(this@NowPlayingViewModel)
            favouritesManager.observers.unregister(this@NowPlayingViewModel)
        }
    }

    override fun onPause(item: Playlist) {
        if (lastRadio == item || pendingReset) {
            state.showPlayButton = true
            state.showPauseButton = false
            state.showLoadingButton = false
            stateLiveData.setValue(state)
        }
    }
}
