/*
 * A view model typed on Any for both state and transition; when built, it only sets the analytics
 * section to Onboarding.
 */
package app.ui.privacy

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

class OnboardingViewModel(
    analyticsManager: AnalyticsTracker
) : BaseViewModel<Any, Any>(
    analyticsManager
) {

    val isOnboarding: Boolean = true

    init {
        analyticsManager.apply {
            this.section = "Onboarding"
        }
    }
}
