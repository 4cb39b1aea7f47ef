/*
 * Keeps a single `Loaded` state up to date from three `FavouritesManager` event streams and posts
 * it after each change. Observers are attached in `init` and detached in `onCleared`, using the
 * same instances. The lazily created transition objects are shared with the fragment, which
 * mutates and reposts them.
 */
package app.mymusic

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.base.FavouritesManager
import app.base.ProgressListener
import app.base.TextListener
import app.base.ToggleListener
import app.ordering.UserPreferences
import app.profile.mymusic.MyMusicTransition

class MyMusicViewModel(
        private val favouritesManager: FavouritesManager,
        analyticsManager: AnalyticsTracker,
        val getSharedPreferences: UserPreferences
) : BaseViewModel<MyMusicState, MyMusicTransition>(analyticsManager = analyticsManager) {

    /**
     * Created on first access from the current state if it is `Loaded`, otherwise as a new empty
     * one. After that, every observer mutates and reposts this same object.
     */
    private val loadedStateLazy: Lazy<MyMusicState.Loaded> = lazy {
        stateLiveData.value as? MyMusicState.Loaded ?: MyMusicState.Loaded()
    }

    /**
     * The first access reuses a pending `ItemSelected` value if there is one. Later accesses
     * always return that one instance.
     */
    val itemTransitionLazy: Lazy<MyMusicTransition.ItemSelected> = lazy {
        transitionLiveData.value as? MyMusicTransition.ItemSelected ?: MyMusicTransition.ItemSelected()
    }

    val playlistTransitionLazy: Lazy<MyMusicTransition.PlaylistSelected> = lazy {
        transitionLiveData.value as? MyMusicTransition.PlaylistSelected ?: MyMusicTransition.PlaylistSelected()
    }

    private val playlistsObserver = TextListener{ items->
        loadedState.playlist = items
        stateLiveData.postValue(loadedState)
    }
    private val audiosObserver = ProgressListener{ items->
        loadedState.audios = items
        stateLiveData.postValue(loadedState)
    }
    private val videosObserver = ToggleListener{ items->
        loadedState.videos = items
        stateLiveData.postValue(loadedState)
    }

    /**
     * This block must stay below the observer and lazy property declarations, since Kotlin runs
     * initializers in order and the fields would still be null here otherwise. The first post
     * gives the fragment a `Loaded` state before any favourites event arrives.
     */
    init {
        analyticsManager.section = "Mi perfil"
        favouritesManager.audioEvent.addObserver(audiosObserver)
        favouritesManager.videoEvent.addObserver(playlistsObserver)
        favouritesManager.programEvent.addObserver(videosObserver)
        stateLiveData.postValue(loadedState)
    }

    override fun isScreenTrackingEnabled(): Boolean = false


    /**
     * Removal passes the exact observer instances that were added, so the manager holds no
     * reference to this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        favouritesManager.audioEvent.removeObserver(audiosObserver)
        favouritesManager.videoEvent.removeObserver(playlistsObserver)
        favouritesManager.programEvent.removeObserver(videosObserver)
    }

    private val loadedState get() = loadedStateLazy.value

    /**
     * The fragment compares transition types against `PLAYLIST`.
     */
    companion object {
        const val AUDIO = "audio"
        const val PLAYLIST = "playlist"
        const val VIDEO = "video"
    }
}
