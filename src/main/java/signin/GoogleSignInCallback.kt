package signin

import app.signin.UiState
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment

/** Hands the Google sign-in result to the sign-in screen's view model. */
class GoogleSignInCallback(private val fragment: LoginRSFragment) : (UiState) -> Unit {
    override fun invoke(state: UiState) = fragment.viewModel.onSignInResult(state)
}
