/*
 * Builds the navigation action from the playlist screen to the video player activity. The action
 * id picks the route in the navigation graph, and the entry travels as a parcelable under
 * "entryArg".
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R

/** From the playlist screen to the video player, carrying its entry under "entryArg". */
object PlaylistToVideoPlayerDirections {
    private data class ActionFromPlaylistToPlayer(val entryArg: VideoPlayerViewEntry) : NavDirections {
        override fun getActionId() = R.id.action_TypePlaylistFragment_to_videoPlayerActivity
        /**
         * Each call builds a new bundle.
         */
        override fun getArguments() = Bundle().apply { putParcelable("entryArg", entryArg) }
    }

    fun actionFromPlaylistToPlayer(entryArg: VideoPlayerViewEntry): NavDirections = ActionFromPlaylistToPlayer(entryArg)
}
