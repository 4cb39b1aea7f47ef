package welcome

/** The welcome page's state type. */
typealias MusicPodcastTransition = app.ui.player.WelcomeState
