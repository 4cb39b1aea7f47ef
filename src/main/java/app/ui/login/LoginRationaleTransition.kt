package app.ui.login

/** What [LoginRationaleDialog] does next: close, or open the login screen. */
sealed class LoginRationaleTransition {
    object Dismiss : LoginRationaleTransition()
    object OpenLogin : LoginRationaleTransition()
}
