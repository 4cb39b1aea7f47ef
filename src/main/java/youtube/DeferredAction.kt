/*
 * For id 0 the view must be a YTWebView whose listener hears that the video started; any other id
 * needs a DidomiTVSwitch passed to m6_2.c.
 */
package youtube

import android.view.ViewGroup
import com.nordetor.videoplayers.views.YTWebView
import io.didomi.sdk.m6_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch

/** Runs one of two deferred view actions, chosen by [id]. */
internal class DeferredAction(private val webView: ViewGroup, private val id: Int) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                // A view of the wrong type for its id throws ClassCastException.
                val webView = webView as YTWebView
                webView.mPlayerEventListener?.onVideoStarted()
            }
            else -> {
               val view =  webView as DidomiTVSwitch
                m6_2.c(view)
            }
        }
    }


}
