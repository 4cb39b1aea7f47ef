/*
 * Adapts the generated RegisterFragmentBinding.inflate call to the function type the base fragment
 * expects, passing inflater, container and attach flag through unchanged.
 */
package com.nordetor.radio.presentation.register

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.RegisterFragmentBinding

object RegisterFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> RegisterFragmentBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): RegisterFragmentBinding {
        return RegisterFragmentBinding.inflate(inflater, container, attach)
    }
}
