package app.radio

import android.content.SharedPreferences

/**
 * The SharedPreferences of the app's former version, read once to carry its settings over.
 */
class LegacyPreferencesStore(val sharedPreferences: SharedPreferences) {
    val editor: SharedPreferences.Editor get() = sharedPreferences.edit()

    fun getString(key: String, default: String?): String? = sharedPreferences.getString(key, default)
}
