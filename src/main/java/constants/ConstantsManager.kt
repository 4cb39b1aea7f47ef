package constants

/** Starts applying the remote app constants (the splash calls start). */
typealias ConstantsManager = app.constants.sync.ConstantsUpdateListener
