/*
 * Keeps the favourites screen state in step with FavouritesManager. Init seeds one PlaylistContent
 * from the manager's current lists and posts it, then three listeners each overwrite one list on
 * that same object and repost it. onCleared removes the same three listeners. itemLazy and
 * playlistLazy hand the fragment transition objects that are reused across selections.
 */
package app.profile.mymusic

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.base.FavouritesManager
import app.base.ProgressListener
import app.base.TextListener
import app.base.ToggleListener
import app.ordering.UserPreferences
import media.MediaItem

class MyMusicViewModel(
    val favouritesManager: FavouritesManager,
    val analyticsManager: AnalyticsTracker,
    val getSharedPreferences: UserPreferences
) : BaseViewModel<MediaPlaylist, MyMusicTransition>(analyticsManager) {

    /**
     * Created once, from the current state if it is PlaylistContent, else new; every later post
     * sends this same instance.
     */
    private val state by
        lazy {
            stateLiveData.value as? MediaPlaylist.PlaylistContent
                ?: MediaPlaylist.PlaylistContent()
        }

    /**
     * Built on first access from the current transition if it matches, else fresh; the same
     * instance is returned afterwards.
     */
    val itemLazy =
        lazy {
            transitionLiveData.value as? MyMusicTransition.ItemSelected
                ?: MyMusicTransition.ItemSelected()
        }

    val playlistLazy =
        lazy {
            transitionLiveData.value as? MyMusicTransition.PlaylistSelected
                ?: MyMusicTransition.PlaylistSelected()
        }
    private val musicListener = object : ProgressListener {
        override fun onChanged(data: List<MediaItem.AudioItem>) {
            state.audios = data
            stateLiveData.value = state
        }
    }
    private val playlistListener = object : TextListener {
        override fun onChanged(data: List<MediaItem.PlaylistItem>) {
            state.playlist = data
            stateLiveData.value = state
        }
    }
    private val videoListener = object : ToggleListener {
        override fun onChanged(data: List<MediaItem.VideoItem>) {
            state.videos = data
            stateLiveData.value = state
        }
    }

    init {
        analyticsManager.run {
            section = "Mi perfil"
        }

        favouritesManager.run {
            // videoEvent updates playlists and programEvent updates videos through these pairings.
            audioEvent.addListener(musicListener)
            videoEvent.addListener(playlistListener)
            programEvent.addListener(videoListener)
        }

        state.run {
            this.audios = favouritesManager.audios
            this.playlist = favouritesManager.playlists
            this.videos = favouritesManager.videos
            stateLiveData.value = this
        }
    }

    override fun onCleared() {
        super.onCleared()
        favouritesManager.run {
            // Removal mirrors registration exactly, so the manager keeps no listener after the
            // view model is cleared.
            audioEvent.removeListener(musicListener)
            videoEvent.removeListener(playlistListener)
            programEvent.removeListener(videoListener)
        }
    }

    override fun isScreenTrackingEnabled() = false
}
