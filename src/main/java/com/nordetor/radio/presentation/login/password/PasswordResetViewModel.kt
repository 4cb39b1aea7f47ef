/*
 * Checks the entered email and, as the send-mail use case's observer, turns its outcome into one
 * shared PasswordReset state with loading transitions around it. Observer links are dropped when
 * the view model is cleared.
 */
package com.nordetor.radio.presentation.login.password

import analytics2.AnalyticsTracker
import android.widget.Button
import base.BaseViewModel
import core.UseCase
import kotlinx.coroutines.Job
import model.LoginResponse
import app.business.ContentError as ApiError
import usecase.SendMailUseCase
import app.validation.BlankValidator
import app.validation.EmailValidator

/**
 * ViewModel for password reset view
 */
class PasswordResetViewModel(
    internal val resetPasswordUseCase: SendMailUseCase,
    private val emptyValidator: BlankValidator,
    private val mailValidator: EmailValidator,
    analyticsManager: AnalyticsTracker
) : BaseViewModel<PasswordResetState, PasswordState>(analyticsManager), UseCase.Observer<LoginResponse> {

    /**
     * Read once from the current state, or a new PasswordReset with false; later results mutate
     * and repost this same instance.
     */
    private val currentState by lazy {
        stateLiveData.value as? PasswordResetState.PasswordReset ?: PasswordResetState.PasswordReset()
    }
    var pendingJob: Job? = null

    init {
        resetPasswordUseCase.observer = this
    }

    override fun onCleared() {
        super.onCleared()
        with(resetPasswordUseCase) {
            observer = null
            repository.setCallback(null)
        }
    }

    fun isMailValid(email: String): Boolean = mailValidator.isValidEmail(email)

    fun validateMail(button: Button, email: String) {
        emptyValidator.isBlank(email).also { isEmpty ->
            button.isEnabled = !isEmpty
        }
    }

    /**
     * @see UseCase.Observer.onValue
     */
    override fun onValue(data: LoginResponse) {
        // Loading is hidden before the state is posted, so the loading dialog closes before the
        // fragment opens the sent dialog.
        transitionLiveData.value = PasswordState.Loading(false)
        currentState.sendMailOk = true
        stateLiveData.value = currentState
    }

    /**
     * @see UseCase.Observer.onError
     */
    override fun onError(data: ApiError) {
        transitionLiveData.value = PasswordState.Loading(false)
        // Only code 2 is shown as an error; any other error only hides the loading dialog.
        if (data.code == 2) {
            currentState.sendMailOk = false
            stateLiveData.value = currentState
        }
        pendingJob?.cancel()
    }
}
