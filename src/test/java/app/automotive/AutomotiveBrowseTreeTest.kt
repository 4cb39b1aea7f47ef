/*
 * Checks the map that AutomotiveBrowseTree builds from a parent media id to its children. The root
 * "Los40" holds one browsable "__HOME__" node, and the items under it are playable, each carrying
 * a PlaybackRequest.Streaming as JSON in its media id. A second test expects the no-connection
 * placeholder in place of the stations.
 */
package app.automotive

import android.support.v4.media.MediaBrowserCompat.MediaItem
import app.data.entity.SignalsDataEntity
import app.listeners2.PlaybackRequest
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import station.Station

@RunWith(RobolectricTestRunner::class)
class AutomotiveBrowseTreeTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun stationsArePlayableUnderHomeWithTheirStreamsByPriority() {
        // The signals are given out of order, so reading the mounts back as A then B below shows
        // they are sorted by priority, lowest number first: A (1), then B (2).
        val station = Station(id = "s1", stationName = "Uno", urlIcon = "icon", signals = listOf(
            SignalsDataEntity(mount = "B", priority = 2, urlStreaming = "b"),
            SignalsDataEntity(mount = "A", priority = 1, urlStreaming = "a")))
        // The third argument is false here and true in the no-connection test, where only the
        // placeholder is listed.
        val tree = AutomotiveBrowseTree(context, listOf(station), false).browseTree

        val root = tree.getValue("Los40").single()
        assertTrue(root.isBrowsable)
        assertEquals("__HOME__", root.mediaId)
        val item = tree.getValue("__HOME__").single()
        assertTrue(item.flags and MediaItem.FLAG_PLAYABLE != 0)
        // The whole request travels inside the media id, so Gson turns it straight back into the
        // streaming request.
        val request = Gson().fromJson(item.mediaId, PlaybackRequest.Streaming::class.java)
        assertEquals("s1", request.id)
        assertEquals(listOf("A", "B"), request.playlist.urlMountPoint.map { it.mount })
        assertEquals("icon", request.playlist.urlImage)
    }

    @Test
    fun withoutConnectionOnlyThePlaceholderIsListed() {
        val tree = AutomotiveBrowseTree(context, listOf(Station(id = "s1")), true).browseTree

        assertEquals(listOf("NO_CONNECTION"), tree.getValue("__HOME__").map { it.mediaId })
        assertEquals(listOf("NO_CONNECTION"), tree.getValue("__STATIONS__").map { it.mediaId })
        assertEquals(listOf("__HOME__"), tree.getValue("Los40").map { it.mediaId })
    }
}
