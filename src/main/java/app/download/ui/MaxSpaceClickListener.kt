/*
 * Handles a click by mode: mode 0 accepts a MaximumSpaceDialog. Any other mode skips a
 * VideoPlayerFragment's video ahead, and only when its view is prepared with a positive duration.
 */
package app.download.ui

import android.media.MediaPlayer
import android.view.View
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerFragment

class MaxSpaceClickListener(val fragment: Fragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment as MaximumSpaceDialog
                fragment.onClickAccept()
            }
            else -> {
                fragment as VideoPlayerFragment
                val videoView = fragment.viewModel.videoView
                if (videoView != null && videoView.isPrepared && videoView.duration > 0) {
                    val player: MediaPlayer = videoView.mediaPlayer!!
                    // Avanza 10 segundos solo si queda más de ese margen
                    if (player.duration - player.currentPosition > 10000) {
                        // With a 60000 ms video at 40000 it seeks to 50000; at 55000 only 5000
                        // remain, so nothing happens.
                        player.seekTo(player.currentPosition + 10000)
                    }
                }
            }
        }
    }
}
