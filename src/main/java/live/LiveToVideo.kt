package live

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R

/** From the live tab to the video player; the destination reads its entry under "entryArg". */
data class LiveToVideo(val entryArg: VideoPlayerViewEntry) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_videoPlayerActivity
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", entryArg) }
}
