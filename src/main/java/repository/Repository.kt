package repository

import app.download.SERDownloadManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import media.MediaItem

/** The downloaded episodes, as podcast items, from the download manager's list of finished downloads. */
class Repository(private val downloadManager: SERDownloadManager) {
    fun fetchAudioList(): Flow<List<MediaItem.PodcastItem>> = downloadManager.mediaListFlow.map { list ->
        list.map {
            MediaItem.PodcastItem(
                urlImg = it.urlImage, titleItem = it.title, subtitle = it.description, urlAudio = it.remoteMediaUrl,
                idNordetor = it.id, date = it.publicationDate, urlTfp = it.remoteDownloadUrl, download = true
            )
        }
    }
}
