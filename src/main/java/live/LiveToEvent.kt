package live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentViewEntry
import com.prisaradio.replicapp.m80.R

/** From the live tab to an event; the destination reads its entry under "entryArg". */
data class LiveToEvent(val entryArg: TypeEventDetailFragmentViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_liveFragment_to_typeEventDetailFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
}
