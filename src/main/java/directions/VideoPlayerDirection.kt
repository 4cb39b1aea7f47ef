package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R

/** From the home screens (the maximized player) to the video player; its arguments read "entryArg". */
data class VideoPlayerDirection(val entry: VideoPlayerViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_videoPlayerActivity
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entry) }
}
