/*
 * Navigation action from the podcast tab to a playlist screen, passing the playlist entry as a
 * parcelable argument.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.prisaradio.replicapp.m80.R

/** Podcast tab to a playlist; the destination reads "entryArg". */
data class PlaylistDirections(val entry: TypePlaylistViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_podcastFragment_to_TypePlaylistFragment
    /**
     * Each call builds a new Bundle holding only that entry.
     */
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
