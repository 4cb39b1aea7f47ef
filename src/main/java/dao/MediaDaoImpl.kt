/*
 * Implements MediaDao over a RoomDatabase with raw SQL. getAll reads every row through a cursor
 * into SerMedia objects. insert upserts one row, and delete removes rows by id, each write inside
 * a transaction.
 */
package dao

import android.database.Cursor
import androidx.room.RoomDatabase
import app.download.model.SerMedia
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Written by hand in place of Room's generated DAO; every value is bound as a parameter. */
class MediaDaoImpl(private val db: RoomDatabase) : MediaDao {

    override fun getAll(): Flow<List<SerMedia>> = flow {
        // The query runs only when the flow is collected and emits one snapshot; later changes to
        // the table are not emitted again.
        emit(db.query("SELECT * FROM `media_table`", null).use { cursor ->
            val list = mutableListOf<SerMedia>()
            while (cursor.moveToNext()) list.add(read(cursor))
            list
        })
    }

    private fun read(c: Cursor): SerMedia {
        // getColumnIndexOrThrow throws if the column is missing, instead of reading index -1.
        fun text(column: String) = c.getString(c.getColumnIndexOrThrow(column))
        return SerMedia(
            text("id"), text("title"), text("description"), text("url_image"), text("remote_media_url"),
            text("remote_download_url"), text("publication_date"), c.getLong(c.getColumnIndexOrThrow("duration"))
        ).apply {
            // localPath and size are not constructor arguments, so they are set after
            // construction.
            localPath = text("local_path")
            downloadedBytes = c.getLong(c.getColumnIndexOrThrow("size"))
        }
    }

    override fun insert(media: SerMedia) = db.runInTransaction {
        // INSERT OR REPLACE overwrites any row with a conflicting key instead of failing.
        db.compileStatement(
            "INSERT OR REPLACE INTO `media_table` (`id`,`title`,`description`,`url_image`,`local_path`," +
                "`remote_media_url`,`remote_download_url`,`publication_date`,`duration`,`size`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        ).run { use {
            // The order of this list matches the column list, so value i binds parameter i + 1;
            // SQLite parameters start at 1.
            listOf(media.id, media.title, media.description, media.urlImage, media.localPath, media.remoteMediaUrl,
                media.remoteDownloadUrl, media.publicationDate).forEachIndexed { i, v -> bindString(i + 1, v) }
            bindLong(9, media.duration)
            bindLong(10, media.downloadedBytes)
            executeInsert()
        } }
        // runInTransaction returns the block's value, and this makes the block return Unit.
        Unit
    }

    /**
     * One compiled statement is rebound for each id. The transaction applies the whole batch or
     * none of it; an empty list deletes nothing.
     */
    override fun delete(list: List<SerMedia>) = db.runInTransaction {
        val statement = db.compileStatement("DELETE FROM `media_table` WHERE `id` = ?")
        statement.use { list.forEach {
            statement.bindString(1, it.id)
            statement.executeUpdateDelete()
        } }
    }
}
