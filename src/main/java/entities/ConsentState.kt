package entities

/** The app constants, read by the splash for whether the consent notice is on (didomiEnabled). */
typealias ConsentState = app.business.Content
