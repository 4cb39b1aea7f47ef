package dto

/** The splash settings as read from the database. */
typealias ContentDto = mk.SplashConfig
