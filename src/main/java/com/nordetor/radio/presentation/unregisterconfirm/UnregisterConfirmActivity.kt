package com.nordetor.radio.presentation.unregisterconfirm

import android.view.LayoutInflater
import app.base.BaseActivity
import app.databinding.UnregisterConfirmActivityBinding
import base.BaseViewModel
import ui.dialog.MultiActionClickListener

/** Opened by the account deletion link; hosts the confirmation and restarts the app when the user is done. */
class UnregisterConfirmActivity : BaseActivity<UnregisterConfirmActivityBinding, BaseViewModel<Any, Any>, Any, Any>() {

    override fun getViewModel(): BaseViewModel<Any, Any>? = null

    override fun createBindingInflater(): (LayoutInflater) -> UnregisterConfirmActivityBinding = UnregisterConfirmActivityBinding::inflate

    override fun onAfterSetup() {
        binding.btnRestart.setOnClickListener(MultiActionClickListener(this, 4))
    }
}
