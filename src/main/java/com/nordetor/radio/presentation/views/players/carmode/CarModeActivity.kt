package com.nordetor.radio.presentation.views.players.carmode

import android.view.LayoutInflater
import app.base.BaseActivity
import app.databinding.CarModeActivityBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Car-mode player screen; Dismiss closes it. */
class CarModeActivity : BaseActivity<CarModeActivityBinding, CarModeViewModel, Any, CarModeState>() {

    @get:JvmName("viewModelValue")
    val viewModel: CarModeViewModel by viewModel()

    val carModeViewModel: CarModeViewModel get() = viewModel

    override fun getViewModel(): CarModeViewModel = viewModel

    override fun createBindingInflater(): (LayoutInflater) -> CarModeActivityBinding = CarModeActivityBinding::inflate

    override fun onTransition(transition: CarModeState) {
        if (transition is CarModeState.Dismiss) finish()
    }
}
