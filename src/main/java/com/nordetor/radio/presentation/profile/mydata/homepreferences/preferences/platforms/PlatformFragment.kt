/*
 * Hosts the platform list screen on the shared TorvoTec base fragment. It supplies the view
 * binding inflater, a PlayerViewModel resolved through Koin, and the recycler view that the
 * inherited setup works with.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.platforms

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseViewModel
import app.databinding.PlatformFragmentBinding
import app.torvotec.BaseTorvoTecFragment
import app.torvotec.BaseTorvoTecViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.player.PlayerViewModel

/**
 * The same PlayerViewModel instance backs both torvoTecViewModel and viewModel.
 */
class PlatformFragment : BaseTorvoTecFragment<PlatformFragmentBinding>() {

    private val platformViewModel: PlayerViewModel by viewModel()

    val torvoTecViewModel: BaseTorvoTecViewModel get() = platformViewModel

    override fun setupView() {
        // The recycler is assigned before super.setupView() runs, so the inherited setup already
        // sees it. With no binding, the field is left as it was.
        binding?.let {
            platformsRecycler = it.rvPlatformList
        }
        super.setupView()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PlatformFragmentBinding {
        return PlatformFragmentBinding::inflate
    }

    override val viewModel: BaseTorvoTecViewModel
        get() = platformViewModel
}
