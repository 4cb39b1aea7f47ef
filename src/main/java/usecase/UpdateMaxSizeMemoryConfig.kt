package usecase

import config.MemoryConfig
import kotlinx.coroutines.flow.MutableStateFlow
import settings.DownloadSettings

/** Reads and stores the download-space limit (bytes; -1 for none). */
class UpdateMaxSizeMemoryConfig(private val settings: DownloadSettings) {

    /** The limit's current config, republished after each update. */
    val updateMaxSizeMemoryUseCase = Limit(MemoryConfig(settings))

    class Limit(config: MemoryConfig) {
        val memoryConfigFlow = MutableStateFlow(config)
    }

    operator fun invoke(size: Long) {
        settings.preferences.setMaxMemoryConfig(size)
        updateMaxSizeMemoryUseCase.memoryConfigFlow.value = MemoryConfig(settings)
    }
}
