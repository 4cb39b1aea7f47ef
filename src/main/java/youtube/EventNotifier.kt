package youtube

import com.nordetor.videoplayers.views.YTWebView

/** Notifies the listener of a YouTube player event. */
internal class EventNotifier(private val webView: YTWebView) : Runnable {
    override fun run() {
        // The listener is read when this runs, not when it is posted, and is skipped if null.
        webView.mPlayerEventListener?.onVideoEnded()
    }
}
