/*
 * Function object that inflates the walkthrough activity binding for the base activity.
 */
package com.nordetor.radio.presentation.walkthrough

import android.view.LayoutInflater
import app.databinding.WalkthroughActivityBinding

object WalkThroughActivityInflater : (LayoutInflater) -> WalkthroughActivityBinding {
    override operator fun invoke(inflater: LayoutInflater) = WalkthroughActivityBinding.inflate(inflater)
}
