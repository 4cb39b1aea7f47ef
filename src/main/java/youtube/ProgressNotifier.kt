package youtube

import com.nordetor.videoplayers.views.YTWebView

/** Notifies the listener of a video progress update. */
internal class ProgressNotifier(private val webView: YTWebView, private val duration: Double, private val currentTime: Double) : Runnable {
    /**
     * Duration and time are captured at construction, and the call is skipped when there is no
     * listener.
     */
    override fun run() {
        webView.mPlayerEventListener?.onProgressChanged(currentTime = currentTime, duration = duration)
    }
}
