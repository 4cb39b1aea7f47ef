package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.prisaradio.replicapp.m80.R

/** Offline My music to a playlist; the destination reads "entryArg". */
data class TypePlaylistHandler(val entry: TypePlaylistViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_offline_to_typePlaylistFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
