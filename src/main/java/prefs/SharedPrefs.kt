package prefs

import android.content.SharedPreferences

/** Stores a linked platform's token (or any string) under a key of the given preferences. */
object SharedPrefs {
    fun put(preferences: SharedPreferences, key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
