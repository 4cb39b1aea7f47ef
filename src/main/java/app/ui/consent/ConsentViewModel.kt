package app.ui.consent

import analytics2.AnalyticsTracker
import app.base.BaseViewModel

/** View model of [ConsentDialogFragment]: its buttons post a [ConsentState]. */
class ConsentViewModel(analytics: AnalyticsTracker) : BaseViewModel<Any, ConsentState>(analytics)
