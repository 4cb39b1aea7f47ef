package com.nordetor.radio.presentation.views.liveplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LivePlayerViewBinding
import com.prisaradio.replicapp.m80.R
import ui.liveplayer.LivePlayerListener

class LivePlayerView(
	context: Context,
	attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

	lateinit var binding: LivePlayerViewBinding

	enum class PlayButtonState {
		PLAY, PAUSE
	}

	var callback: LivePlayerListener? = null

	var buttonState = PlayButtonState.PLAY

	init {
		val view = LayoutInflater.from(context).inflate(R.layout.live_player_view, this, false)
		addView(view)

		binding = LivePlayerViewBinding.bind(view)

		// The click never changes buttonState; whoever sets it decides whether play (detached) or
		// pause (attached) fires. Nothing fires while callback is null.
		binding.playButton.setOnClickListener {
			when (buttonState) {
				PlayButtonState.PLAY -> {
					callback?.onPlayerDetached(this)
				}
				PlayButtonState.PAUSE -> {
					callback?.onPlayerAttached(this)
				}
			}
		}
	}
}
