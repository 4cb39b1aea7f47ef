/*
 * WebView set up to run an autoplaying JavaScript player page and pass its events back to native
 * code. The page calls methods on the object registered as JSBridge. Each call arrives on a
 * WebView background thread and is reposted to the main thread before reaching
 * mPlayerEventListener. If no listener is set when an event runs, that event is dropped.
 */
package com.nordetor.videoplayers.views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView

import pq.PlayerCallbacks

@SuppressLint("SetJavaScriptEnabled")
internal class YTWebView(context: Context, attributeSet: AttributeSet?) :
    WebView(context, attributeSet, DEFAULT_VALUE) {

    var mPlayerEventListener: PlayerCallbacks? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        settings.apply {
            // Lets the page start playback from script through playVideo() without a user tap.
            mediaPlaybackRequiresUserGesture = false
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Third-party cookies are accepted for this view, so an embedded player from another
        // origin can keep its cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        addJavascriptInterface(JavaScriptBridge(), "JSBridge")
        webChromeClient = WebChromeClient()
    }

    private inner class JavaScriptBridge {

        private val handler = Handler(Looper.getMainLooper())

        @JavascriptInterface
        fun onVideoStarted(): Boolean {
            // Each bridge method returns whether the post was queued, not whether the listener
            // ran.
            return handler.post { mPlayerEventListener?.onVideoStarted() }
        }

        @JavascriptInterface
        fun onVideoPaused(): Boolean {
            return handler.post { mPlayerEventListener?.onVideoPaused() }
        }

        @JavascriptInterface
        fun onVideoResumed(): Boolean {
            return handler.post { mPlayerEventListener?.onVideoResumed() }
        }

        @JavascriptInterface
        fun onVideoEnded(): Boolean {
            return handler.post { mPlayerEventListener?.onVideoEnded() }
        }

        @JavascriptInterface
        fun onProgressChanged(currentTime: Double, duration: Double): Boolean {
            return handler.post { mPlayerEventListener?.onProgressChanged(currentTime, duration) }
        }

        @JavascriptInterface
        fun onIFrameReady(): Boolean {
            return handler.post { mPlayerEventListener?.onReady() }
        }

    }
}
