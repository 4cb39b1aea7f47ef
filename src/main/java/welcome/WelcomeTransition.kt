package welcome

/** What the welcome page's view model asks the page to do. */
sealed class WelcomeTransition {
    object NavigateToCountrySelection : WelcomeTransition()
}
