package state

/** The splash view model's state type. */
typealias RadioListItem = splash.LansaZaState
