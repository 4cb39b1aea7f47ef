/*
 * Lets core code refer to the user preferences type under this name.
 */
package core

typealias PreferencesManager = app.ordering.UserPreferences
