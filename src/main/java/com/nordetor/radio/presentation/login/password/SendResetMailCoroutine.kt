package com.nordetor.radio.presentation.login.password

/**
 * Send reset password email coroutine helper.
 */
suspend fun PasswordResetViewModel.sendResetMail(email: String) {
    // The loading dialog opens before the request; onValue or onError closes it.
    transitionLiveData.value = PasswordState.Loading(true)
    resetPasswordUseCase.invoke(email)
}
