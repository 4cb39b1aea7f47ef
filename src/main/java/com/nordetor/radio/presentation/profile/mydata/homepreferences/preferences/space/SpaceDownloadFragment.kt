/*
 * Hosts the space-download screen by building its view model from a "data" long argument and
 * passing each rendered state to a controller that shares this fragment and view model. The only
 * transition, Close, navigates up. During view setup the root is painted white and the container
 * gets a fixed bottom margin before the controller is bound.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.space

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.base.BaseFragment
import com.prisaradio.replicapp.m80.R
import app.databinding.LansaTraFragmentBinding
import lansatra.SpaceDownloadController
import lansatra.SpaceDownloadTransition
import lansatra.SpaceDownloadViewModel
import lansatra.SpaceDownloadViewState
import navigation.NavigationHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class SpaceDownloadFragment : BaseFragment<LansaTraFragmentBinding, SpaceDownloadViewModel, SpaceDownloadViewState, SpaceDownloadTransition>() {

    override val viewModel: SpaceDownloadViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The -1 fallback applies only when there are no arguments at all; with a bundle that
        // lacks the key, Bundle.getLong returns 0.
        val data = arguments?.getLong("data") ?: -1L
        getViewModel<SpaceDownloadViewModel> { parametersOf(data) }
    }

    /**
     * Created on first use, which is either setupView or the first renderState, with the
     * already-resolved view model.
     */
    private val controller: SpaceDownloadController by lazy {
        SpaceDownloadController(this, viewModel)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LansaTraFragmentBinding {
        return LansaTraFragmentBinding::inflate
    }


    override fun renderState(state: SpaceDownloadViewState) {
        controller.render(state)
    }

    override fun handleTransition(transition: SpaceDownloadTransition) {
        when (transition) {
            is SpaceDownloadTransition.Close -> {
                NavigationHelper.navController(fragment = this).navigateUp()
            }
        }
    }

    override fun setupView() {
        with(requireView().rootView) {
            setBackgroundColor(ResourcesCompat.getColor(this@SpaceDownloadFragment.resources, R.color.white, null))
        }
        // bottom margin of 200dp on the container
        val spaceMinHeight = 200
        val params = binding?.container?.layoutParams as? ConstraintLayout.LayoutParams
        // Converts 200dp to pixels with the system density, so a density of 2.0 gives 400 px; if
        // the container's params are not ConstraintLayout params the safe cast yields null and no
        // margin is set.
        params?.bottomMargin = (spaceMinHeight * Resources.getSystem().displayMetrics.density).toInt()
        // Binding comes last so the controller sees the finished container layout.
        controller.bind()
    }

    override fun setupListeners() {}
}
