package app.ui.privacy

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

/** The privacy policy page has no state of its own: it only shows a fixed page. */
sealed class PrivacyPolicyViewState
sealed class PrivacyPolicyTransition

class PrivacyPolicyViewModel(analyticsManager: AnalyticsTracker) :
    BaseViewModel<PrivacyPolicyViewState, PrivacyPolicyTransition>(analyticsManager)
