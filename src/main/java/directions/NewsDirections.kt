package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import android.os.Parcelable
import com.prisaradio.replicapp.m80.R

/** Podcast tab to a news page (its TypeNewsDetailViewEntry); the destination reads "entryArg". */
data class NewsDirections(val entry: Parcelable) : NavDirections {
    override fun getActionId(): Int = R.id.action_podcastFragment_to_TypeNewsDetailFragment
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
