/*
 * Shows the title and cover of the item from the intent's ENTRY_ARG extra and wires the
 * play/pause, Stop and Close buttons. onTransition then swaps the loader and the play button as
 * the view model reports Loading, Loaded or Dismiss, and closes on Dismiss. The play button's
 * activated flag stands for playing: it starts from the player's state, is cleared on pause and is
 * set on Loaded.
 */
package com.nordetor.radio.presentation.views.players.carmode

import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.databinding.CarModeActivityBinding
import app.ui.clicks.PlaylistItemClickListener
import app.ui.login.DialogClickListener
import app.ui.login.PasswordClickListener
import coil.load
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import navigation.Navigator
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Car-mode player screen for the item it is opened with: play/pause plays the item or pauses the
 * player, Stop closes the screen and stops the player, Close only closes it.
 */
class CarModeActivity : BaseActivity<CarModeActivityBinding, CarModeViewModel, Any, CarModeState>() {

    /**
     * Renames the JVM getter, which would otherwise clash with the getViewModel() override.
     */
    @get:JvmName("viewModelValue")
    val viewModel: CarModeViewModel by viewModel()

    val carModeViewModel: CarModeViewModel get() = viewModel

    override fun getViewModel(): CarModeViewModel = viewModel

    override fun createBindingInflater(): (LayoutInflater) -> CarModeActivityBinding = CarModeActivityBinding::inflate

    override fun onAfterSetup() {
        // Without an item the screen stays empty and no button is wired.
        val item = intent.getParcelableExtra<VideoPlayerViewEntry.Item>(Navigator.ENTRY_ARG)?.item ?: return
        with(binding) {
            tvCarModeTitle.text = item.titleItem
            // The placeholder icon is shown when the cover cannot be loaded.
            ivCarModeCover.load(item.urlImg) { error(R.drawable.initial_los_cuarenta_icon) }
            val play = PlaylistItemClickListener(this@CarModeActivity, item, 1)
            ivCarModePlay.isActivated = viewModel.player.isPlaying
            ivCarModePlay.setOnClickListener {
                // Activated means playing, so a tap pauses; otherwise the item is handed to the
                // play listener.
                if (it.isActivated) {
                    viewModel.player.pausePlayback()
                    // Cleared right away instead of waiting for a transition.
                    it.isActivated = false
                } else play.onClick(it)
            }
            btCarModeStop.setOnClickListener(DialogClickListener(this@CarModeActivity, 4))
            btCarModeClose.setOnClickListener(PasswordClickListener(this@CarModeActivity, 3))
        }
    }

    /** Loading shows the loader in place of play/pause; Loaded shows it as playing; Dismiss closes. */
    override fun onTransition(transition: CarModeState) {
        binding.pbCarModeLoading.visibility = if (transition is CarModeState.Loading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the button's space, so the loader shows in its place.
        binding.ivCarModePlay.visibility = if (transition is CarModeState.Loading) View.INVISIBLE else View.VISIBLE
        if (transition is CarModeState.Loaded) binding.ivCarModePlay.isActivated = true
        // Visibility is updated first, then the screen closes.
        if (transition is CarModeState.Dismiss) finish()
    }
}
