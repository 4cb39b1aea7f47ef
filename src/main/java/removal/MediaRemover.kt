/*
 * Deletes one stored media item through the local data source's DAO, passing it as a one-item
 * list.
 */
package removal

import app.download.model.SerMedia
import data.MediaLocalDataSource

class MediaRemover(private val dataSource: MediaLocalDataSource) {
    fun remove(media: SerMedia) = dataSource.dao.delete(listOf(media))
}
