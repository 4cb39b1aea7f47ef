package live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.prisaradio.replicapp.m80.R

/** From the live tab to a podcast; the destination reads its entry under "entryArg". */
data class LiveToPodcast(val entryArg: DetailPodcastViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_liveFragment_to_detailPodcastFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
}
