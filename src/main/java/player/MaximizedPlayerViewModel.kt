package player

import analytics2.AnalyticsTracker
import base.BaseViewModel

/** State and transitions of the contextual menu sheet: it shows its entry and publishes none. */
sealed class MaximizedPlayerState
sealed class MaximizedPlayerTransition

/** View model of the contextual menu sheet: names the section its page views are tracked under. */
class MaximizedPlayerViewModel(private val analyticsManager: AnalyticsTracker) :
    BaseViewModel<MaximizedPlayerState, MaximizedPlayerTransition>(analyticsManager) {

    fun setTitle(title: String) {
        analyticsManager.section = title
    }
}
