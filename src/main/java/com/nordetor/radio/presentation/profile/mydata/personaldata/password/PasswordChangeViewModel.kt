/*
 * Loads the profile URL. init registers this view model as the observer of getUrlProfile and
 * starts the load, and onValue stores the result in profileUrl. onCleared detaches both the
 * observer and the callback, so getUrlProfile keeps no reference to this view model through them.
 */
package com.nordetor.radio.presentation.profile.mydata.personaldata.password

import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.ContentError
import passwordchange.PasswordChangeState
import app.ordering.Observable
import app.ordering.StringRepCallback

class PasswordChangeViewModel(
    private val getUrlProfile: StringRepCallback,
    analyticsManager: AnalyticsTracker,
) : BaseViewModel<PasswordChangeState, PasswordChangeTransition>(analyticsManager), Observable.Observer<String> {
    var profileUrl: String = ""

    init {
        getUrlProfile.observer = this
        getUrlProfile.rep.load()
    }

    override fun onCleared() {
        super.onCleared()
        getUrlProfile.observer = null
        getUrlProfile.rep.setCallback(null)
    }

    override fun onValue(data: String) {
        profileUrl = data
    }

    /**
     * Errors are ignored, so profileUrl keeps its previous value.
     */
    override fun onError(data: ContentError) {
    }

    override fun isScreenTrackingEnabled(): Boolean = false
}
