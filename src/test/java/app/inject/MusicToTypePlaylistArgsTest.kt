/*
 * Checks that MusicToTypePlaylistArgs builds the navigation action from the music tab to the
 * playlist screen and that the playlist item travels along in its arguments.
 */
package app.inject

import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import navargs.TypePlaylistFragmentArgs
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicToTypePlaylistArgsTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun musicTabHandsThePlaylistToThePlaylistScreen() {
        val item = MediaItem.PlaylistItem(titlePrincipal = "Top 40", titleItem = "Top 40")
        val action = MusicToTypePlaylistArgs(TypePlaylistViewEntry.ItemViewEntry(item))
        assertEquals(R.id.action_musicFragment_to_TypePlaylistFragment, action.actionId)
        // The arguments bundle is read back with TypePlaylistFragmentArgs, so the next assertion
        // checks that the item comes out of the bundle equal to the one put in.
        val args = TypePlaylistFragmentArgs.fromBundle((action as androidx.navigation.NavDirections).arguments)
        assertEquals(item, (args.entryArg as TypePlaylistViewEntry.ItemViewEntry).item)
    }
}
