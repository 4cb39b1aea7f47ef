/*
 * Shows the alternative home screen: a description text plus a play button whose icon and loading
 * spinner follow player transitions. The view model comes lazily from Koin, and the base class
 * inflates the binding through the inflater returned here. The render method turns each player
 * state into an icon and a spinner visibility. onCreate fills the description from the view
 * model's homeState and attaches the click handler to the play button.
 */
package com.nordetor.radio.presentation.althome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseActivity
import app.radio.handlers.ClickHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.ActivityAlternativeHomeBinding
import com.prisaradio.replicapp.m80.R
import player.Renderer

internal class AlternativeHomeActivity :
    BaseActivity<ActivityAlternativeHomeBinding, AlternativeHomeViewModel, AlternativeHomeViewState, AlternativeHomeTransition>(),
    Renderer<AlternativeHomeTransition> {

    /**
     * On the JVM this property's getter would also be named getViewModel(), which would clash with
     * the override below, so the getter is renamed.
     */
    @get:JvmName("viewModelValue")
    private val viewModel: AlternativeHomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = AlternativeHomeViewModel::class)
    }

    override fun getViewModel() = viewModel


    companion object {
        const val DEFAULT_INDEX = 0
    }


    override fun createBindingInflater(): (LayoutInflater) -> ActivityAlternativeHomeBinding {
        return ActivityAlternativeHomeBinding::inflate
    }

    override fun render(transition: AlternativeHomeTransition) {

        // Only player interactions exist, so each transition updates the play icon or the spinner.
        when (transition) {
            is AlternativeHomeTransition.PlayerInteraction -> {
                when (transition.state) {
                    AlternativeHomeTransition.PlayerState.PLAY -> {
                        binding.playIv.setImageResource(R.drawable.control_pause_blue)
                        binding.loaderPb.visibility = View.GONE
                    }
                    // LOADING shows the spinner but leaves the icon as it was, so the last play or
                    // pause icon stays visible under it.
                    AlternativeHomeTransition.PlayerState.LOADING -> {
                        binding.loaderPb.visibility = View.VISIBLE

                    }
                    AlternativeHomeTransition.PlayerState.PAUSE -> {
                        binding.playIv.setImageResource(R.drawable.control_play_blue)
                        binding.loaderPb.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each homeState value replaces the description, including the empty AlternativeHome
        // posted on a load error.
        viewModel.homeState.observe(this) {
            binding.descriptionTv.text = it.alternativeHome.desc
        }

        binding.playIv.setOnClickListener(ClickHandler(this, 0))

    }

}
