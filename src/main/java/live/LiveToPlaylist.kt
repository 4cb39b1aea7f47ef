package live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.prisaradio.replicapp.m80.R

/** From the live tab to a playlist; the destination reads its entry under "entryArg". */
data class LiveToPlaylist(val entryArg: TypePlaylistViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_liveFragment_to_typePlaylistFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
}
