/*
 * Stores three download choices in a private SharedPreferences file named download_settings;
 * DownloadSettings only carries a DownloadPreferences instance.
 */
package settings

import android.content.Context

class DownloadSettings(val preferences: DownloadPreferences)

/** The user's download choices; a max memory of -1 means no limit. */
class DownloadPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("download_settings", Context.MODE_PRIVATE)

    fun confirmDownloadConfig(): Boolean = prefs.getBoolean(CONFIRM, false)
    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so the
     * matching getter already sees the new value.
     */
    fun setConfirmDownloadConfig(value: Boolean) = prefs.edit().putBoolean(CONFIRM, value).apply()
    fun wifiOnlyDownloadsConfig(): Boolean = prefs.getBoolean(WIFI_ONLY, false)
    fun setWifiOnlyDownloadsConfig(value: Boolean) = prefs.edit().putBoolean(WIFI_ONLY, value).apply()
    /**
     * With nothing stored, the default -1 comes back, which means no limit.
     */
    fun maxMemoryConfig(): Long = prefs.getLong(MAX_MEMORY, -1L)
    fun setMaxMemoryConfig(value: Long) = prefs.edit().putLong(MAX_MEMORY, value).apply()

    private companion object {
        const val CONFIRM = "confirm_download"
        const val WIFI_ONLY = "wifi_only_download"
        const val MAX_MEMORY = "max_memory"
    }
}
