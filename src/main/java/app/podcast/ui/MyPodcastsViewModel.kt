/*
 * Holds one LoadedState that is updated from the favourites manager's two events and published
 * again through stateLiveData after each change. The listeners are registered in init and removed
 * in onCleared. playlistState is a single FirebaseDestination that the fragment mutates and posts.
 */
package app.podcast.ui

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.base.ClickListener
import app.base.FavouritesManager
import app.base.ImageListener
import app.ordering.UserPreferences
import media.MediaItem
import holder.RepositoryHolder

internal class MyPodcastsViewModel(private val favouritesManager: FavouritesManager,
                          analyticsManager: AnalyticsTracker,
                          getSharedPreferences: UserPreferences
) :BaseViewModel<PodcastScreenState, MyPodcastsTransition>(analyticsManager) {

    @get:JvmName("loadedStateValue")
    private val loadedState by lazy {
        stateLiveData.value as? PodcastScreenState.LoadedState ?: PodcastScreenState.LoadedState() }

    val playlistState by lazy {
        transitionLiveData.value as? MyPodcastsTransition.FirebaseDestination ?: MyPodcastsTransition.FirebaseDestination() }

    private val repository: RepositoryHolder by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<RepositoryHolder>() }

    /**
     * This init runs before the listener fields below are initialized, so it only publishes the
     * initial loaded state.
     */
    init {
        stateLiveData.value = getLoadedState()
    }

    override fun isScreenTrackingEnabled() = false

    private val programsListener: ClickListener = object : ClickListener {
        override fun onChanged(data: List<MediaItem.ProgramItem>) {
            loadedState.programs = data
            stateLiveData.value = getLoadedState()
        }
    }

    private val podcastsListener: ImageListener = object : ImageListener {
        override fun onChanged(data: List<MediaItem.PodcastItem>) {
            loadedState.podcasts = data
            stateLiveData.value = getLoadedState()
        }
    }

    /**
     * Placed after the listener fields so they already hold their objects when registered.
     * podcastEvent delivers program lists and contentEvent delivers podcast lists, as the listener
     * signatures show.
     */
    init {
        favouritesManager.podcastEvent.addListener(programsListener)
        favouritesManager.contentEvent.addListener(podcastsListener)
    }

    override fun onCleared() {
        super.onCleared()
        favouritesManager.podcastEvent.remove(programsListener)
        favouritesManager.contentEvent.remove(podcastsListener)
    }

    fun getLoadedState(): PodcastScreenState.LoadedState {
        return loadedState
    }
}
