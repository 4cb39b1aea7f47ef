/*
 * Binds one row from each of two list adapters under a plain FrameLayout parent and taps it.
 * DualListAdapter must pass the tapped item and the type string it was built with to its listener.
 * ShowAdapter must hand the episode list and the tapped episode to the PlayerController, then
 * report its section and that episode. Each test creates a view holder, binds one position, then
 * clicks the holder's itemView.
 */
package app.ui.list

import android.widget.FrameLayout
import app.listeners2.PlayerController
import media.MediaItem
import model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedRowsTest {
    /**
     * A getter, so each read makes a new FrameLayout; it serves only as the parent for inflating
     * rows.
     */
    private val parent get() = FrameLayout(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = stopKoin()

    @Test
    fun tappingADualPlaylistReportsItWithTheRowsType() {
        val items = arrayListOf(MediaItem.PlaylistDualLos40Item(titleItem = "A"), MediaItem.PlaylistDualLos40Item(titleItem = "B"))
        val clicks = mutableListOf<Pair<MediaItem, String>>()
        val adapter = DualListAdapter("playlistlos40", items).apply {
            listener = object : DualListAdapter.Listener {
                override fun onPlaylistItemClicked(item: MediaItem.PlaylistDualLos40Item, type: String) { clicks += item to type }
            }
        }
        val holder = adapter.onCreateViewHolder(parent, 0)
        // Binding position 1 makes the row show the second item, so the click must report items[1]
        // and the description must read "B".
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        // The reported type is the string given to the constructor, not a value taken from the
        // item.
        assertEquals(listOf<Pair<MediaItem, String>>(items[1] to "playlistlos40"), clicks)
        assertEquals("B", holder.binding.tvFeedItemDescription.text.toString())
    }

    @Test
    fun tappingAnEpisodePlaysItWithItsRowAndReportsIt() {
        // The controller comes from the global Koin context, the same instance that is passed to
        // ShowAdapter.
        val player = GlobalContext.get().get<PlayerController>()
        val episodes = arrayListOf(MediaItem.PodcastItem(titleItem = "One", idNordetor = "1"), MediaItem.PodcastItem(titleItem = "Two", idNordetor = "2"))
        val section = ListItem.EpisodeSection(episodes, "Episodes")
        var reported: Pair<ListItem.EpisodeSection, MediaItem.PodcastItem>? = null
        val adapter = ShowAdapter(episodes, player, section).apply {
            listener = object : ShowAdapter.OnComponentClickListener {
                override fun onComponentClick(component: ListItem.EpisodeSection, item: MediaItem.PodcastItem) { reported = component to item }
            }
        }
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        // The player must receive the same episode object and the whole list as its playlist, not
        // only the tapped item.
        assertSame(episodes[0], player.currentItem)
        assertEquals(episodes, player.playlist)
        // The listener gets the section passed to the constructor, paired with episodes[0].
        assertEquals(section to episodes[0], reported)
    }
}
