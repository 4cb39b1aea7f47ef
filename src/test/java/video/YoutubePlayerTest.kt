/*
 * Tests the YouTube player view on its own. Loading an id puts a page naming that videoId into its
 * WebView, with youtube.com as the base URL. A tap on play with no pre-roll shows the WebView and
 * runs playVideo(). Calls on the page's JSBridge object reach the event listener in order. The
 * listener records only video start and end and leaves every ad callback empty.
 */
package video

import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.nordetor.videoplayers.views.YoutubePlayer
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pq.AdPlayerListener

@RunWith(RobolectricTestRunner::class)
class YoutubePlayerTest {
    /**
     * Video events, in the order the listener received them.
     */
    private val events = ArrayList<String>()
    private val listener = object : AdPlayerListener {
        override fun onAdLoaded() {}
        override fun onAdPaused() {}
        override fun onAdResumed() {}
        override fun onAdClicked() {}
        override fun onAdSkipped() {}
        override fun onAdCompleted() {}
        override fun onAdError() {}
        override fun onAdProgress(value: String?) {}
        override fun onAdStarted(value: String?) {}
        override fun onAllAdsCompleted() {}
        override fun onVideoStarted() { events += "started" }
        override fun onVideoEnded() { events += "ended" }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun videoWithoutPrerollPlaysOnTapAndRelaysPageEvents() {
        val player = YoutubePlayer(RuntimeEnvironment.getApplication(), null)
        player.eventListener = listener
        val web = player.findViewById<WebView>(R.id.youtubeWebView)!!
        // An empty second argument is the case with no pre-roll.
        player.loadYoutubeVideo("abc123", "")
        val page = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("https://www.youtube.com", page.baseUrl)
        assertTrue(page.data.contains("videoId:'abc123'"))

        player.findViewById<View>(R.id.buttonPlay)!!.performClick()
        assertEquals(View.VISIBLE, web.visibility)
        // Play reaches the page as script, so the WebView's last evaluated script is checked.
        assertEquals("playVideo();", shadowOf(web).lastEvaluatedJavascript)

        val bridge = shadowOf(web).getJavascriptInterface("JSBridge")!!
        // The bridge methods are invoked by reflection, as the page's script would call them;
        // isAccessible lets non-public ones be called too.
        bridge.javaClass.getDeclaredMethod("onVideoStarted").apply { isAccessible = true }.invoke(bridge)
        bridge.javaClass.getDeclaredMethod("onVideoEnded").apply { isAccessible = true }.invoke(bridge)
        // Idles the main looper so any listener calls the bridge posted have run before the list
        // is compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("started", "ended"), events)
    }
}
