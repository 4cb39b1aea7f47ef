/*
 * Loads walkthrough pages on the first launch and decides where the app goes once the walkthrough
 * ends. At construction it installs an observer on the use case. On first launch it clears the
 * "firstLaunch" preference and starts the request; otherwise it passes the still-empty list to the
 * observer, which goes straight to finishing. Non-empty data becomes the Walkthroughs state, while
 * empty data or an error ends the walkthrough. onCleared detaches the observer and callback and
 * cancels the request.
 */
package com.nordetor.radio.presentation.walkthrough

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.ContentError
import model.WalkthroughEntity
import app.ordering.Observable
import app.ordering.UserPreferences
import usecase.GetWalkthroughUseCase

class WalkThroughViewModel(
    private val getWalkthrough: GetWalkthroughUseCase,
    private val getSharedPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<WalkThroughState, WalkThroughTransition>(analyticsManager) {

    /**
     * Empty until data arrives; the non-first-launch path passes this empty list to reach
     * finishWalkthrough.
     */
    private var walkthroughEntities: List<WalkthroughEntity> = emptyList()
    /**
     * Reuses the current state if it is a Walkthroughs, or else creates one; after the first read
     * the same instance is always returned.
     */
    private val stateLazy = lazy { stateLiveData.value as? WalkThroughState.Walkthroughs ?: WalkThroughState.Walkthroughs() }

    init {
        getWalkthrough.observer = object : Observable.Observer<List<WalkthroughEntity>> {

            override fun onValue(data: List<WalkthroughEntity>) {
                if (data.isNotEmpty()) {
                    walkthroughEntities = WalkthroughEntity.build(data)
                    stateLazy.value.walkthroughs = walkthroughEntities
                    // The same object is set again after being changed in place, which makes
                    // LiveData notify observers.
                    stateLiveData.value = stateLazy.value
                } else finishWalkthrough()
            }

            override fun onError(data: ContentError) {
                finishWalkthrough()
            }
        }

        // On the first launch the walkthrough is loaded, otherwise it is skipped
        if (getWalkthrough.isFirstLaunch) {
            // The flag is cleared before the request runs, so the walkthrough is skipped on later
            // launches even if this load fails.
            getWalkthrough.preferencesStore.editor.putBoolean("firstLaunch", false).apply()
            getWalkthrough.subscription.request.execute(false)
        } else getWalkthrough.observer?.onValue(walkthroughEntities)
    }

    override fun onCleared() {
        super.onCleared()
        getWalkthrough.observer = null
        getWalkthrough.subscription.setCallback(null)
        getWalkthrough.subscription.request.cancel()
    }

    fun finishWalkthrough() {
        // Called on every finish path, before the destination is chosen.
        getSharedPreferences.onFirstTimeRun()

        // Both values must be non-null and non-blank; for example, a stored base URL with a blank
        // station position gives Next.
        val hasBaseUrlAndPosition =
            !getSharedPreferences.getBaseUrl().isNullOrBlank() &&
            !getSharedPreferences.stationPosition.isNullOrBlank()

        transitionLiveData.value = when (hasBaseUrlAndPosition) {
            true -> WalkThroughTransition.Finish
            else -> WalkThroughTransition.Next
        }
    }
}
