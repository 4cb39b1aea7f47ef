package app.ui.player

/** The welcome page's transitions. */
typealias WelcomeEvent = welcome.WelcomeTransition
