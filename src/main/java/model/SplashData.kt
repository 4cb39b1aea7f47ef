package model

/** The splash settings the splash view model receives. */
typealias SplashData = mk.SplashConfig
