package dao

import app.download.model.SerMedia
import kotlinx.coroutines.flow.Flow

/** Downloaded episodes kept in media_table. */
interface MediaDao {
    fun getAll(): Flow<List<SerMedia>>
    fun insert(media: SerMedia)
    fun delete(list: List<SerMedia>)
}
