package com.nordetor.radio.presentation.views.players.video

import android.view.View

/** What the video screen shows: the native player's controls and texts, or the ad to request. */
sealed class PlayerUIState {
    class VideoUI(
        var playVisibility: Int = View.VISIBLE,
        var pauseVisibility: Int = View.GONE,
        var position: Int = 0,
        var duration: Int = 0,
        var positionText: String = "",
        var durationText: String = "",
        var isPlaying: Boolean = false,
        var url: String = "",
        var idNordetor: String = "",
        var title: String = "",
        var subtitle: String = "",
        var typeItem: String = "",
        var isExternal: Boolean = false,
        var youtubeId: String = "",
        var isLogged: Boolean = false,
        var tagRadioStationName: String = "",
        var tagSectionName: String = "",
        var tagNameNormalized: String = ""
    ) : PlayerUIState()

    /** The pre-roll of the section (its video ad unit) and whether it was asked for. */
    class AdUI(var video: String = "", var adRequested: Boolean = false) : PlayerUIState()
}

sealed class PlayerTransition {
    object Reset : PlayerTransition()
    object Pause : PlayerTransition()

    /** Playback started: what the screen needs to track it. */
    data class Play(
        val idNordetor: String,
        val title: String,
        val subtitle: String,
        val url: String,
        val tagRadioStationName: String,
        val tagSectionName: String,
        val userId: String?,
        val tagNameNormalized: String
    ) : PlayerTransition()
}
