/*
 * Registers as the use case's observer when created, starts the confirmation from the link's URI
 * in a coroutine, and turns a result into EmailSent and an error into Error. onCleared unregisters
 * it, so late answers do not reach a cleared view model.
 */
package com.nordetor.radio.presentation.unregisterconfirm

import analytics2.AnalyticsTracker
import android.net.Uri
import app.base.BaseViewModel
import app.business.ContentError
import app.ordering.Observable
import app.unregister.EvaluateUriContinuation
import com.nordetor.radio.presentation.profile.mydata.personaldata.unregister.UnregisterState
import kotlinx.coroutines.launch

/** Confirms an account deletion from its e-mail link; the state says whether it went through. */
class UnregisterConfirmViewModel(val unregisterUseCase: UnregisterUseCase, analyticsManager: AnalyticsTracker) :
    BaseViewModel<UnregisterState, String>(analyticsManager), Observable.Observer<Boolean> {

    init {
        unregisterUseCase.observer = this
    }

    fun evaluateUri(uri: Uri) {
        launch { EvaluateUriContinuation(this@UnregisterConfirmViewModel, uri).invokeSuspend() }
    }

    /** The screen opens [url] in the browser. */
    fun openHyperlink(url: String) {
        transitionLiveData.value = url
    }

    override fun onValue(value: Boolean) {
        // The value is not read; any value counts as success.
        stateLiveData.value = UnregisterState.EmailSent()
    }

    override fun onError(error: ContentError) {
        stateLiveData.value = UnregisterState.Error()
    }

    override fun onCleared() {
        super.onCleared()
        unregisterUseCase.observer = null
    }
}
