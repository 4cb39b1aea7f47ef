package com.nordetor.radio.presentation.views.players.maximized

import android.view.View

/** The maximized player's play button: resumes playback. */
class PlayClickListener(private val fragment: MaximizedPlayerFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.viewModel.playerController.resume()
}
