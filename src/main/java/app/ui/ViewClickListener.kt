/*
 * Handles clicks, with kind picking the action on target: 0 dismisses a DeleteDownloadDialog, 1
 * rewinds the video ten seconds, 2 calls requestAds, and anything else goes to m6_2.b.
 */
package app.ui

import android.view.View
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment
import com.nordetor.videoplayers.views.YoutubePlayer
import io.didomi.sdk.F1
import io.didomi.sdk.m6_2

class ViewClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as DeleteDownloadDialog).dismiss()
            1 -> {
                val videoView = (target as VideoPlayerFragment).viewModel.videoView ?: return
                if (videoView.isPrepared && videoView.getDuration() > 0) {
                    val mediaPlayer = videoView.mediaPlayer!!
                    // The seek happens only past 10 000 ms, so the position never goes below zero.
                    // For example, 25 000 seeks to 15 000, and 8 000 does nothing.
                    if (mediaPlayer.getCurrentPosition() > 10 * 1000) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10 * 1000)
                    }
                }
            }
            2 -> (target as YoutubePlayer).requestAds()
            else -> m6_2.b(target as F1, view)
        }
    }
}
