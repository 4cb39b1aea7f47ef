/*
 * Holds the playlist screen state and fills it from the song use case. OnCreatedCoroutine sets
 * loading and runs getListSongs, and the observer installed in init ends loading and, on success,
 * publishes a PlaySongs state. updateItems publishes a Content state carrying a chosen media item,
 * and onCleared detaches the use case.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.ContentError
import app.business.SongsData
import model.ListItem
import media.MediaItem
import app.listeners2.PlayerController
import app.ordering.GetListSongsUseCase
import app.ordering.Observable
import app.ordering.UserPreferences

class TypePlaylistViewModel(
    val getListSongs: GetListSongsUseCase,
    private val player: PlayerController,
    val getSharedPreferences: UserPreferences,
    private val analyticsManager: AnalyticsTracker,
) : BaseViewModel<TypePlaylistState, PlaylistState>(analyticsManager) {



    private val songs: ArrayList<ListItem> = ArrayList()

    /**
     * OnCreatedCoroutine passes this to the use case, so it must be set before that runs.
     */
    var firebaseDestination = ""



    /**
     * Evaluated once, on the first onValue; after that the same instance is changed and published
     * again.
     */
    private val playSongsState by lazy {
        val state = stateLiveData.value as? TypePlaylistState.PlaySongs
        state ?: TypePlaylistState.PlaySongs()
    }



    /**
     * Evaluated once, on the first updateItems call, from whatever transition value is current at
     * that moment.
     */
    private val itemsState by lazy {
        val state = transitionLiveData.value as? PlaylistState.Content
        state ?: PlaylistState.Content()
    }


    init {

        val playerState by lazy {
            val state = stateLiveData.value as? TypePlaylistState.Player
            state ?: TypePlaylistState.Player()
        }

        getListSongs.observer = object : Observable.Observer<SongsData> {
            override fun onValue(data: SongsData) {
                data as SongsData

                transitionLiveData.value = PlaylistState.Loading(false)

                songs.clear()
                // Clearing first keeps songs at exactly one item, built from the latest data.
                songs.add(ListItem.SongsItem.build(data))

                playSongsState.apply {
                    // The state shares this list instead of copying it, so the next clear also
                    // empties the state's list.
                    this.songsPlaylist = songs
                    this.isLogged = getSharedPreferences.isLogged()
                    this.register = getSharedPreferences.getCountry()?.register ?: false
                }

                stateLiveData.value = playSongsState
            }

            // An error only ends loading, and the last published song state is left unchanged.
            override fun onError(data: ContentError) {
                transitionLiveData.value = PlaylistState.Loading(false)
            }
        }



    }

    /** A chart song starts playing: the player shows the chart's title above it. */
    fun updateRadioSongToList(title: String, subtitle: String) = player.notifyTitleSubtitle(title, subtitle)

    fun updateItems(itemsViewEntity: MediaItem) {

        (itemsState.transform {
            data = itemsViewEntity
        } as PlaylistState.Content).run {
            transitionLiveData.value = this
        }

    }


    override fun onCleared() {
        super.onCleared()

        // Detaches the use case that holds the observer set in init.
        getListSongs.detach()
    }

}
