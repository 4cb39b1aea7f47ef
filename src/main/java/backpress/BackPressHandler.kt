package backpress

/** A screen that may consume a back press: isReady() returns true when it did. */
typealias BackPressHandler = app.playback.Readiness
