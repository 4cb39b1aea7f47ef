package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R

/** Podcast tab to the video player; the destination reads "entryArg". */
data class VideoDirections(val entry: VideoPlayerViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_podcastFragment_to_videoPlayerActivity
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
