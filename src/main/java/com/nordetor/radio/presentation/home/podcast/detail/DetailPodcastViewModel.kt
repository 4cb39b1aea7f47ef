/*
 * Loads a program's podcast sections and publishes them as screen state. At construction the view
 * model sets an observer on the list callback, shows progress, and requests the list by the
 * program's destination. Each delivered value is sorted into episode or track sections and pushed
 * to stateLiveData, while an error only hides progress. The lazily created state object is mutated
 * in place and reposted on each update. onCleared removes the observer and detaches the callback.
 */
package com.nordetor.radio.presentation.home.podcast.detail

import analytics2.AnalyticsTracker
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.business.ContentError
import app.business.SongItem
import app.business.SongsData
import com.google.android.gms.internal.ads.pc1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.ListItem
import media.MediaItem
import app.ordering.Observable
import app.ordering.ProgramListCallback
import app.ordering.UserPreferences
import app.listeners2.PlayerController
import reflect.fullName

class DetailPodcastViewModel(
    private val itemProgam: MediaItem.ProgramItem,
    private val getListPodcast: ProgramListCallback,
    private val getSharedPreferences: UserPreferences,
    val player: PlayerController,
    analyticsManager: AnalyticsTracker,
) : BaseViewModel<DetailPodcastState, PodcastDetailState>(analyticsManager) {

   /**
    * Reuses a Podcast state already held in stateLiveData, or else a fresh default, and every
    * later write changes this one object before it is reposted.
    */
   private val podcastStateLazy: Lazy<DetailPodcastState.Podcast> = lazy {
        stateLiveData.value as? DetailPodcastState.Podcast
            ?: DetailPodcastState.Podcast()
    }

    val uiStateLazy: Lazy<PodcastDetailState.Selection> = lazy {
        transitionLiveData.value as? PodcastDetailState.Selection
            ?: PodcastDetailState.Selection()
    }

    /**
     * Cleared and rebuilt on every delivered value, and the state's podcastList refers to this
     * same list.
     */
    private val podcastList = arrayListOf<ListItem>()

    val sharedPreferencesUseCase: UserPreferences get() = getSharedPreferences

    init {
        getListPodcast.observer = object : Observable.Observer<List<SongsData>> {

            override fun onValue(data: List<SongsData>) {
                //Hide Progress
                transitionLiveData.value = PodcastDetailState.Loading(false)
                val listPodcast = arrayListOf<SongItem>()
                podcastList.clear()
                data.forEach { item ->
                    item.uId = getSharedPreferences.getUserIdNordetor()!!
                    // Only sections typed playlistpodcast become list items. A section with header
                    // 2 is kept whole as an episode section. Otherwise the first item's type picks
                    // either a video-only track section or a podcast-only episode section.
                    if (item.type.equals("playlistpodcast")) {
                        // listPodcast is shared by all sections, so it is cleared here and copied
                        // with toList before being assigned, which keeps each section's items
                        // separate.
                        listPodcast.clear()
                        val element =
                            if (item.header == 2) {
                                ListItem.EpisodeSection.build(item)
                            } else if (!item.items.first().typeItem.equals("podcast")) {
                                item.items.filter { it.typeItem.equals("video") }
                                    .forEach {
                                        if (it.typeItem.equals("video")) listPodcast.add(it)
                                    }
                                item.items = listPodcast.toList()
                                ListItem.TrackSection.build(item)
                            } else {
                                item.items.filter { it.typeItem.equals("podcast") }
                                    .forEach {
                                        if (it.typeItem.equals("podcast")) listPodcast.add(it)
                                    }
                                item.items = listPodcast.toList()
                                ListItem.EpisodeSection.build(item)
                            }

                        podcastList.add(element)
                    }
                    // These writes and the post run once for each element of data, inside the
                    // loop, so observers receive the state after each section.
                    podcastStateLazy.value.podcastList = podcastList
                    podcastStateLazy.value.itemProgram = itemProgam
                    podcastStateLazy.value.isLogged = getSharedPreferences.getIsLogged()
                    podcastStateLazy.value.register = getSharedPreferences.getCountry()?.register!!
                    stateLiveData.value = podcastStateLazy.value
                }
            }

            override fun onError(data: ContentError) {
                transitionLiveData.value = PodcastDetailState.Loading(false)
            }

        }
        // Shows progress, stores the program number, then requests the list, and a null
        // destination falls back to an empty string.
        launch {
            //Show Progress
            transitionLiveData.value = PodcastDetailState.Loading(true)
            podcastStateLazy.value.numberOfProgram = pc1.j
            val firebaseDestination = itemProgam.firebaseDestination ?: ""
            getListPodcast.get(firebaseDestination)
        }
        // isScreenTrackingEnabled returns false, so the page view is sent here with the program
        // title as the screen name, and screenTitle is then saved as the analytics origin.
        analyticsManager.currentScreen = DetailPodcastViewModel::class.fullName
        analyticsManager.trackPageView(
            pageTitle = "Detalle Programa",
            screenName = itemProgam.titleItem,
        )
        getSharedPreferences.setOriginAnalytics(analyticsManager.screenTitle)
    }

    override fun isScreenTrackingEnabled(): Boolean = false

    override fun onCleared() {
        super.onCleared()
        // Reverses the setup done in init: the observer is removed first, and then the callback is
        // detached.
        getListPodcast.observer = null
        getListPodcast.detach()
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
        }
    }
}
