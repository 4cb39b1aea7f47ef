package downloads

import app.download.SERDownloadManager

/** Deletes every finished download: files, stored records and the space they counted. Blocking. */
class DeleteAllDownloadsUseCase(private val manager: SERDownloadManager) {
    operator fun invoke() {
        manager.mediaListFlow.value.forEach { manager.deleteMedia(it) }
    }
}
