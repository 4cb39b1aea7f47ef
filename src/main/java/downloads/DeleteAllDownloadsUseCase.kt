package downloads

import app.download.SERDownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Deletes every finished download (files, stored records and the space they counted) on the IO dispatcher. */
class DeleteAllDownloadsUseCase(private val manager: SERDownloadManager) {
    operator fun invoke() {
        val media = manager.mediaListFlow.value.toList()
        CoroutineScope(Dispatchers.IO).launch { media.forEach { manager.deleteMedia(it) } }
    }
}
