/*
 * Drives the podcast tab from PodcastComponents: init sets the components' observer and the
 * analytics section, then shows loading and starts listening. Each delivered list rebuilds the
 * sections, stamping the stored user id on each SongsData, and publishes them through
 * stateLiveData; an error only ends loading. Taps go out as transitions on transitionLiveData, and
 * onCleared drops the observer and detaches the listener.
 */
package com.nordetor.radio.presentation.home.podcast

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.business.ContentError
import app.business.SongsData
import app.listeners2.PlayerController
import app.ordering.Observable
import app.ordering.UserPreferences
import kotlinx.coroutines.launch
import media.MediaItem
import model.ListItem

/**
 * The podcast tab: loads its components as sections and turns taps into navigation transitions
 * (Content for playlists, programs, events and news; Selection for videos).
 */
class PodcastViewModel(
    private val components: PodcastComponents,
    private val preferences: UserPreferences,
    private val analyticsManager: AnalyticsTracker,
    val player: PlayerController,
) : BaseViewModel<PodcastSavedState, PodcastState>(analyticsManager) {

    /**
     * Reuses a restored Init state when stateLiveData already holds one, else starts a fresh one;
     * being lazy, it is first read on the first delivery.
     */
    private val listState by lazy { stateLiveData.value as? PodcastSavedState.Init ?: PodcastSavedState.Init() }

    private val data = ArrayList<ListItem>()

    init {
        components.observer = object : Observable.Observer<List<SongsData>> {
            override fun onValue(value: List<SongsData>) {
                transitionLiveData.value = PodcastState.Loading(false)
                data.clear()
                // The id is read from preferences on every delivery, so a sign-in between
                // deliveries shows on the next one.
                value.forEach { songs -> preferences.getUserIdNordetor()?.let { songs.uId = it }; data.add(section(songs)) }
                listState.listComponents = data
                stateLiveData.value = listState
            }

            override fun onError(error: ContentError) {
                transitionLiveData.value = PodcastState.Loading(false)
            }
        }
        analyticsManager.section = "Podcasts"
        launch {
            transitionLiveData.value = PodcastState.Loading(true)
            components.consume()
        }
    }

    /**
     * Maps a component type to its section kind; several types share a kind, and any unlisted type
     * becomes UnknownSection.
     */
    private fun section(songs: SongsData): ListItem = when (songs.type) {
        "especial" -> ListItem.SpecialSection.build(songs)
        "playlistpodcast" -> ListItem.PodcastSection.build(songs)
        "playlist", "playlistdual" -> ListItem.PlaylistSection.build(songs)
        "eventos" -> ListItem.EventSection.build(songs)
        "noticias" -> ListItem.NewsSection.build(songs)
        "video", "playlistvideo" -> ListItem.TrackSection.build(songs)
        "audio" -> ListItem.AudioSection.build(songs)
        "playlistduallos40", "playlistlos40" -> ListItem.DualPlaylistSection.build(songs)
        "publicidad" -> ListItem.AdSection.build(songs)
        else -> ListItem.UnknownSection.build(songs)
    }

    /** Opens [item] of a section of type [subtitle]; [destination] becomes the screen's key. */
    fun openItem(subtitle: String, destination: String, item: MediaItem?) {
        transitionLiveData.value = PodcastState.Content().apply {
            title = destination
            this.subtitle = subtitle
            data = item
        }
    }

    /** Plays [item] in the video player. */
    fun selectItem(item: MediaItem.VideoItem) {
        transitionLiveData.value = PodcastState.Selection().apply { selection = item }
    }

    /**
     * The observer is cleared before detaching, so a value arriving meanwhile reaches no cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        components.observer = null
        components.detach()
    }
}
