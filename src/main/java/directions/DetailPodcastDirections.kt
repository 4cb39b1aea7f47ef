/*
 * Navigation action from the podcast tab to a podcast detail screen, carrying the entry as a
 * parcelable argument.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.prisaradio.replicapp.m80.R

/** Podcast tab to a program; the destination reads "entryArg". */
data class DetailPodcastDirections(val entry: DetailPodcastViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_podcastFragment_to_DetailPodcastFragment
    /**
     * Each call builds a fresh Bundle holding only that entry.
     */
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
