/*
 * Checks the Room database end to end on an in-memory instance. A download saved twice through the
 * DAO reads back as one row that keeps its local path and byte count, and deleting the rows that
 * were read leaves the table empty.
 */
package downloads

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.download.model.SerMedia
import com.nordetor.serdownloadmanager.data.room.MediaDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDatabaseTest {
    /**
     * Stops the global Koin container after each test so that it does not carry over into the next
     * one.
     */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun storesReadsAndDeletesDownloads() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MediaDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.mediaDao()
        val media = SerMedia("7", "t", "d", "img", "remote", "http://localhost/a.mp3", "2024", 60L)
            .apply { localPath = "/tmp/a.mp3"; downloadedBytes = 1234L }
        dao.insert(media)
        // Inserting the same entity a second time must not add a row: the size check below holds
        // only if the second insert replaces or ignores the first.
        dao.insert(media)
        val stored = dao.getAll().first()
        assertEquals(1, stored.size)
        assertEquals("/tmp/a.mp3", stored[0].localPath)
        assertEquals(1234L, stored[0].downloadedBytes)
        dao.delete(stored)
        assertEquals(0, dao.getAll().first().size)
        db.close()
    }
}
