package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.prisaradio.replicapp.m80.R

/** My Music (in the profile's music and podcast pager) to a playlist; the destination reads "entryArg". */
data class PlaylistNavigation(val entry: TypePlaylistViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_musicPodcastFragment_to_typePlaylistFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
