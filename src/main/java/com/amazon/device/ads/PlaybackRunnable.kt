/*
 * Runs one of four actions chosen by kind. Kind 2 is a progress loop for a VideoView. It reads the
 * player position over and over, stores it on the view and reports it to the listener along with
 * the duration and live flag. The loop ends when isRunning turns false, when a known duration is
 * reached, or when reading the position throws.
 */
package com.amazon.device.ads

import android.view.View
import com.ogury.ed.internal.mc_2
import com.nordetor.radio.presentation.views.players.video.VideoView
import io.didomi.sdk.R7

class PlaybackRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as b0_2).o.d(true)
            1 -> mc_2.a(target as Function0<*>)
            2 -> {
                val videoView = target as VideoView

                val duration = videoView.getDuration()
                val player = videoView.mediaPlayer
                // A negative duration gives no end position to reach, so only isRunning or an
                // exception ends this loop.
                if (duration < 0) {
                    while (videoView.isRunning) {
                        val position: Int
                        try {
                            Thread.sleep(0)
                            position = player.getCurrentPosition()
                            videoView.position = position
                        } catch (e: Exception) {
                            // Any exception ends the loop at once, with no final progress report.
                            return
                        }
                        videoView.listener?.onProgress(position, videoView.getDuration(), videoView.isLive)
                    }
                } else {
                    // The duration is read again on each pass, so a duration that changes during
                    // playback moves the stopping point.
                    while (videoView.position < videoView.getDuration() && videoView.isRunning) {
                        val position: Int
                        try {
                            Thread.sleep(0)
                            position = player.getCurrentPosition()
                            videoView.position = position
                        } catch (e: Exception) {
                            return
                        }
                        videoView.listener?.onProgress(position, videoView.getDuration(), videoView.isLive)
                    }
                }
            }
            else -> R7.u(target as View)
        }
    }
}
