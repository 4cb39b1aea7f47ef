/*
 * Sends an activation mail for the given email. It goes through the login view model's send-mail
 * repository and uses the portal of the currently selected profile.
 */
package app.auth

import com.google.android.gms.internal.measurement.c1_2
import com.nordetor.radio.presentation.login.loginuserpassword.LoginViewModel
import login.SendMailSupportCoroutine

suspend fun sendMailContinuation(
    viewModel: LoginViewModel,
    email: String
) {
    // When no profile is selected, nothing is sent.
    viewModel.userSession.getSelectedProfile()?.let { userSession ->
        val portal = userSession.portal
        val repository = viewModel.sendMailUseCase.repository
        repository.requestExecutor.execute(
            SendMailSupportCoroutine(repository, portal, "sendMailActivate", c1_2.n(email), email)
        )
    }
}
