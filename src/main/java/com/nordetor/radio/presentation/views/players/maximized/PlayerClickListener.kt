package com.nordetor.radio.presentation.views.players.maximized

import android.view.View
import media.MediaItem

/** The maximized player's share button (kind 0): marks the shown item to be shared, typed as the contextual menu types it. */
class PlayerClickListener(private val fragment: MaximizedPlayerFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = fragment.viewModel
        val state = viewModel.currentState()
        state.item = state.item ?: viewModel.playerState.currentItem
        when (val item = state.item) {
            is MediaItem.AudioItem -> state.type = "song"
            is MediaItem.PodcastItem -> state.type = "podcast"
            is MediaItem.PlaylistItem -> state.type = if (item.listStatus.isEmpty()) "allplaylist" else "song_40"
            is MediaItem.ItemsStreamingViewEntity -> state.type = "streaming"
            else -> {}
        }
        state.shouldShare = state.item != null
        viewModel.stateLiveData.value = state
    }
}
