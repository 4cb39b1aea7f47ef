package config

import settings.DownloadSettings

/** The download space limit in bytes, -1 for none. */
class MemoryConfig(private val settings: DownloadSettings) {
    fun getMaxSize(): Long = settings.preferences.maxMemoryConfig()
}
