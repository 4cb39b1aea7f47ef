package app.ui.login

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.ordering.UserPreferences

/**
 * View model of [LoginRationaleDialog].
 */
class LoginRationaleViewModel (
    val analytics: AnalyticsTracker,
    val sharedPreferences: UserPreferences
) : BaseViewModel<LoginRationaleState, LoginRationaleTransition>(analytics)
