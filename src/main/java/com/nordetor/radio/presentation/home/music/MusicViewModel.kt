/*
 * Loads music sections from MusicComponents and publishes them, together with navigation
 * transitions, to MusicFragment. The observer set in init receives a list of SongsData, maps each
 * entry by type to a ListItem section and publishes a MusicState.Init. Loading(true) is posted
 * before consume, and Loading(false) is posted on a value or on an error. The setters reuse one
 * Content and one Selection object, and onCleared detaches the observer and the repository hooks.
 */
package com.nordetor.radio.presentation.home.music

import androidx.lifecycle.b1_2
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import com.prisaradio.replicapp.m80.R
import app.business.ContentError
import app.business.SongsData
import kotlinx.coroutines.launch
import model.ListItem
import media.MediaItem
import analytics2.AnalyticsTracker
import app.listeners2.PlayerController
import app.base.BaseViewModel
import app.ordering.MusicComponents
import app.ordering.Observable
import app.ordering.UserPreferences

class MusicViewModel(private val getMusicComponents: MusicComponents,
                     private val getSharedPreferences: UserPreferences,
                     private val analyticsManager: AnalyticsTracker,
                     val player: PlayerController) : BaseViewModel<MusicState, MusicState2>(analyticsManager) {

    /**
     * Taken from the current LiveData value if it is already Init, otherwise newly created; the
     * same object is then reused for every update.
     */
    private val listState by lazy {
        stateLiveData.value as? MusicState.Init ?: MusicState.Init()
    }

    /**
     * Every setSelection mutates and re-posts this one object, so observers receive the same
     * instance each time.
     */
    private val selectionState by lazy {
        transitionLiveData.value as? MusicState2.Content ?: MusicState2.Content()
    }

    val transitionState by lazy {
        transitionLiveData.value as? MusicState2.Selection ?: MusicState2.Selection()
    }

    /**
     * Cleared on each update and assigned as the state's list, so the published state always
     * refers to this one list object.
     */
    private val data = ArrayList<ListItem>()

    private var isLoaded = false

    init {
        getMusicComponents.observer = object : Observable.Observer<Any?> {
            override fun onValue(value: Any?) {
                fun showContent(listSongs: List<SongsData>) {
                    fun getItem(songs: SongsData): ListItem {
                        // Unknown types become UnknownSection, so each SongsData yields exactly
                        // one item; "playlistdual" shares PlaylistSection with "playlist", and
                        // "playlistlos40" maps to the dual section.
                        return when (songs.type) {
                            "especial" -> ListItem.SpecialSection.build(songs)
                            "playlistpodcast" -> ListItem.PodcastSection.build(songs)
                            "playlist" -> ListItem.PlaylistSection.build(songs)
                            "eventos" -> ListItem.EventSection.build(songs)
                            "noticias" -> ListItem.NewsSection.build(songs)
                            "video", "playlistvideo" -> ListItem.TrackSection.build(songs)
                            "audio" -> ListItem.AudioSection.build(songs)
                            "playlistduallos40", "playlistlos40" -> ListItem.DualPlaylistSection.build(songs)
                            "playlistdual" -> ListItem.PlaylistSection.build(songs)
                            "publicidad" -> ListItem.AdSection.build(songs)
                            else -> ListItem.UnknownSection.build(songs)
                        }
                    }

                    fun buildMusicData(listSongs: List<SongsData>) {
                        listSongs.forEach { data.add(getItem(it)) }
                    }

                    data.clear()

                    // An empty result still publishes the state, with an empty list.
                    when (listSongs.isEmpty()) {
                        true -> {}
                        else -> buildMusicData(listSongs)
                    }

                    listState.listComponents = data
                    stateLiveData.value = listState
                }

                transitionLiveData.value = MusicState2.Loading(false)
                // A null or non-list value makes this cast throw; element types are not checked
                // here.
                showContent(value as List<SongsData>)
            }

            // On error only the loading view is hidden; the previous list stays as it was.
            override fun onError(error: ContentError) {
                transitionLiveData.value = MusicState2.Loading(false)
            }
        }

        val platformsEnabled = player.getPlayerPlatforms().map(PlayerMusicPlatformEntity::isEnabled).any { it }
        // Idle is posted only when the flag and the preference are both true and no platform is
        // enabled; a single enabled platform is enough to suppress it.
        val sharedValue =
            b1_2.f && getSharedPreferences.showMusicLinkDialog && platformsEnabled.not()

        if (sharedValue) transitionLiveData.value = MusicState2.Idle.instance

        analyticsManager.section = "Musica"

        launch {
            // Posted before consume, so a value or error arriving through the observer replaces it
            // with Loading(false).
            transitionLiveData.value = MusicState2.Loading(true)
            getMusicComponents.consume()
        }
    }

    override fun trackScreen() {
        super.trackScreen()
        // isScreenTrackingEnabled returns false until trackScreen has run once.
        isLoaded = true
    }

    override fun isScreenTrackingEnabled(): Boolean {
        return isLoaded
    }

    override fun onCleared() {
        super.onCleared()
        getMusicComponents.apply {
            // Detaching these stops later results or callbacks from reaching this cleared view
            // model.
            observer = null
            repository.apply {
                callback = null
                listener?.detach()
            }
        }
    }

    fun setTransitionState(mediaItem: MediaItem.VideoItem) {
        // Each user action first records the current screen name as the analytics origin.
        getSharedPreferences.setOriginAnalytics(analyticsManager.screenName)
        transitionState.apply {
            selection = mediaItem
        }.also(transitionLiveData::setValue)
    }

    fun setSelection(mediaItem: MediaItem, title: String) {
        getSharedPreferences.setOriginAnalytics(analyticsManager.screenName)
        selectionState.apply {
            data = mediaItem
            this.title = title
        }.also(transitionLiveData::setValue)
    }

    fun notifyTitle(headerTitle: String) {
        getSharedPreferences.setOriginAnalytics(analyticsManager.screenName)
        player.notifyTitle(R.string.tab_menu_music, headerTitle = headerTitle)
    }
}
