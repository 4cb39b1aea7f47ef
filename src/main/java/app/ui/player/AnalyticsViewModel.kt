/*
 * Exposes the analytics tracker given to the base view model, and on continue emits navigation to
 * country selection through transitionLiveData.
 */
package app.ui.player

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

class AnalyticsViewModel(val analyticsManager: AnalyticsTracker) : BaseViewModel<WelcomeState, WelcomeEvent>(analyticsManager) {
    val analytics get() = analyticsManager

    fun onContinueClicked() {
        transitionLiveData.value = welcome.WelcomeTransition.NavigateToCountrySelection
    }
}
