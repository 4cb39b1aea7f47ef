package com.nordetor.radio.presentation.views.players.video

import android.view.View

/** What the video screen shows: the native player's controls and texts, or the ad to request. */
sealed class ViewState {
    class PlayerState(
        var playVisibility: Int = View.VISIBLE,
        var pauseVisibility: Int = View.GONE,
        var reverseVisibility: Int = View.VISIBLE,
        var advanceVisibility: Int = View.VISIBLE,
        var controlsEnabled: Boolean = true,
        var progress: Int = 0,
        var duration: Int = 0,
        var positionText: String = "",
        var durationText: String = "",
        var isPlaying: Boolean = false,
        var url: String = "",
        var idNordetor: String = "",
        var title: String = "",
        var subtitle: String = "",
        var contentType: String = "",
        var isYoutube: Boolean = false,
        var youtubeId: String = "",
        var isFavEnabled: Boolean = false,
        var tagRadioStationName: String = "",
        var tagSectionName: String = "",
        var tagNameNormalized: String = ""
    ) : ViewState()

    /** The pre-roll of the section (its VAST url) and whether it is to be asked for now. */
    class AdsState(var vastUrl: String = "", var shouldRequestAds: Boolean = false) : ViewState()
}

sealed class VideoTransition {
    object PlaybackEnded : VideoTransition()
    object Tracking : VideoTransition()
    object ShowLoginRationale : VideoTransition()

    /** Playback started: what the screen needs to track it. */
    data class PlaybackStarted(
        val contentId: String,
        val title: String,
        val subtitle: String,
        val streamUrl: String,
        val tagRadioStationName: String,
        val category: String,
        val userId: String?,
        val tagNameNormalized: String
    ) : VideoTransition()
}
