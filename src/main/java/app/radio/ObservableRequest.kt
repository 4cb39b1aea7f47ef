package app.radio

import app.database.ProfileReference
import remote.ListenerRegistration

/** Source of the country's "login required" flag: the database, the settings path and the live listener. */
class ObservableRequest(val database: ProfileReference, val config: PreferencesStore) {
    var listening = false
    var registration: ListenerRegistration? = null
}
