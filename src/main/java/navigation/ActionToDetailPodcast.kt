package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.prisaradio.replicapp.m80.R

/** My podcasts (profile or offline) to a program; the destination reads "entryArg". */
data class ActionToDetailPodcast(val entry: DetailPodcastViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_detailPodcastFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
