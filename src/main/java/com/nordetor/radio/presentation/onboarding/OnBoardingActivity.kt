/*
 * Hosts onboarding without a view model, and acts when the country-selection fragment reports
 * through its continue callback.
 */
package com.nordetor.radio.presentation.onboarding

import android.view.LayoutInflater
import app.base.BaseActivity
import base.BaseViewModel
import com.nordetor.radio.presentation.login.LoginEntry
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import app.databinding.OnBoardingActivityBinding

class OnBoardingActivity : BaseActivity<OnBoardingActivityBinding, BaseViewModel<Any, Any>, Any, Any>(), CountrySelectionFragment.ContinueListener {

    override fun getViewModel(): BaseViewModel<Any, Any>? = null
    override fun createBindingInflater(): (LayoutInflater) -> OnBoardingActivityBinding = OnBoardingActivityBinding::inflate

    /**
     * True goes to login and false goes straight home. Either way the activity then finishes, so
     * pressing back does not return to onboarding.
     */
    override fun setContinueEnabled(enabled: Boolean) {
        if (enabled) {
            navigator.navigateToLogin(LoginEntry.OnLogin(false))
        } else {
            navigator.navigateToHome()
        }
        finish()
    }
}
