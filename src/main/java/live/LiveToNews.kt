package live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry
import com.prisaradio.replicapp.m80.R

/** From the live tab to a news item; the destination reads its entry under "entryArg". */
internal data class LiveToNews(val entryArg: TypeNewsDetailViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_liveFragment_to_typeNewsDetailFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
}
