/*
 * Forwards ad playback callbacks to analytics on the video player view model; only ad start and ad
 * completion are tracked and every other callback does nothing.
 */
package app.player2

import adplayer.AdPlayerListener
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewModel

class AdPlaybackListener(private val viewModel: VideoPlayerViewModel) : AdPlayerListener {
    override fun onAdLoaded() {

    }

    override fun onAdPaused() {

    }

    override fun onAdResumed() {

    }

    override fun onAdClicked() {

    }

    override fun onAdSkipped() {

    }

    override fun onAdCompleted() {
        viewModel.trackEvent("fin_publicidad")
    }

    override fun onAdError() {

    }

    override fun onAdProgress(value: String?) {

    }

    override fun onAdStarted(value: String?) {
        // Start is logged through analyticsManager with an empty second argument, while completion
        // goes through viewModel.trackEvent.
        viewModel.analyticsManager.trackEvent("inicio_publicidad", "")
    }

    override fun onAllAdsCompleted() {

    }
}
