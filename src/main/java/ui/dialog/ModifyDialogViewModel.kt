/*
 * Holds no screen state and is left out of screen tracking; handleAction posts a transition to
 * transitionLiveData for the fragment to act on.
 */
package ui.dialog

import analytics2.AnalyticsTracker
import base.BaseViewModel

class ModifyDialogViewModel(
    analyticsManager: AnalyticsTracker
) : BaseViewModel<State, Transition>(analyticsManager) {

    override fun isScreenTrackingEnabled(): Boolean {
        return false
    }

    fun handleAction(transition: Transition) {
        transitionLiveData.value = transition
    }
}
