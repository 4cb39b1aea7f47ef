package app.ui.privacy

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

class OnboardingCountryViewModel(
    analyticsManager: AnalyticsTracker
) : BaseViewModel<RequestSource, BandwidthEstimator>(
    analyticsManager
) {

    val isOnboarding: Boolean = true

    /**
     * Events sent through this tracker are attributed to the "Onboarding" section.
     */
    init {
        analyticsManager.apply {
            this.section = "Onboarding"
        }
    }
}

/** The onboarding country screen's state and transition, as this view model names them. */
typealias RequestSource = com.nordetor.radio.presentation.onboarding.countryselection.SelectionResult
typealias BandwidthEstimator = com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionState
