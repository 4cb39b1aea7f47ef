package state

/** The splash to show, as built from the stored settings. */
typealias ContentState = splash.SplashData
