package com.nordetor.radio.presentation.views.players.maximized

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import media.MediaItem
import player.ControlStyle
import player.PlaybackState
import player.StreamingService

/** Holds the maximized player's now-playing state, which MaximizedPlayerViewModel mutates in place. */
class RadioStationsViewModel {
    @Parcelize
    class ViewState(
        var title: String = "",
        var subtitle: String = "",
        var label: String = "",
        var footer: String = "",
        var extraInfo: String = "",
        var displayTitle: String = "",
        var displaySubtitle: String = "",
        var position: Int = 0,
        var duration: Int = 0,
        var isFavourite: Boolean = false,
        var needsRefresh: Boolean = false,
        var currentItem: MediaItem? = null,
        var isLoaded: Boolean = false,
        var playbackState: PlaybackState = PlaybackState.PLAY,
        var showPrevious: Boolean = false,
        var showNext: Boolean = false,
        var controlStyle: ControlStyle = ControlStyle.NONE,
        var isMusicContent: Boolean = false,
        var isLive: Boolean = false,
        var streamingService: StreamingService = StreamingService.TRITON,
        var isLogged: Boolean = false,
        var isRegistered: Boolean = false,
        var playlist: List<MediaItem> = emptyList(),
        var favouriteToggle: Boolean = false,
    ) : Parcelable
}
