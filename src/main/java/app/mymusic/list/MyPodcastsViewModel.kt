/*
 * Gathers the three lists for the My Podcasts screen into one mutable LoadedState and publishes
 * that same object again on every change. Downloaded audios come from the repository flow
 * collected in viewModelScope, while favourited programs and episodes are seeded from
 * FavouritesManager and kept current by listeners that are registered in init and removed in
 * onCleared.
 */
package app.mymusic.list

import analytics2.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.base.ClickListener
import app.base.FavouritesManager
import app.base.ImageListener
import app.ordering.UserPreferences
import app.podcast.ui.MyPodcastsTransition
import app.podcast.ui.PodcastScreenState
import holder.RepositoryHolder
import kotlinx.coroutines.launch
import media.MediaItem
import org.koin.core.component.inject

class MyPodcastsViewModel(
    private val favouritesManager: FavouritesManager,
    analyticsManager: AnalyticsTracker,
    val getSharedPreferences: UserPreferences
) :
    BaseViewModel<PodcastScreenState, MyPodcastsTransition>(analyticsManager) {

    private val audioRepository: RepositoryHolder by inject()

    override fun isScreenTrackingEnabled(): Boolean = false
    /**
     * Reuses a LoadedState already in stateLiveData, or else creates one; the same object is
     * changed in place and reposted on each update.
     */
    private val listState: PodcastScreenState.LoadedState by lazy {
        (stateLiveData.value as? PodcastScreenState.LoadedState)
            ?: PodcastScreenState.LoadedState()
    }

    /**
     * The fragment writes into this shared object before each transition is emitted.
     */
    val transitionState: MyPodcastsTransition.FirebaseDestination by lazy {
        (transitionLiveData.value as? MyPodcastsTransition.FirebaseDestination)
            ?: MyPodcastsTransition.FirebaseDestination()
    }

    private val podcastListener = object : ClickListener {
        override fun onChanged(data: List<MediaItem.ProgramItem>) {
            listState.programs = data
            stateLiveData.value = listState
        }
    }
    private val audioListener = object : ImageListener {
        override fun onChanged(data: List<MediaItem.PodcastItem>) {
            listState.podcasts = data
            stateLiveData.value = listState
        }
    }

    init {
        viewModelScope.launch {
            audioRepository.fetchAudioList().collect {
                listState.audios = it
                // postValue may be called from any thread, while the listener callbacks use value,
                // which LiveData allows only on the main thread.
                stateLiveData.postValue(listState)
            }
        }
        favouritesManager.podcastEvent.addListener(podcastListener)
        favouritesManager.contentEvent.addListener(audioListener)
        listState.programs = favouritesManager.programs
        listState.podcasts = favouritesManager.podcasts
        stateLiveData.value = listState
    }

    override fun onCleared() {
        super.onCleared()
        favouritesManager.podcastEvent.removeListener(podcastListener)
        favouritesManager.contentEvent.removeListener(audioListener)
    }
}
