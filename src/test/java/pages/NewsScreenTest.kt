package pages

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.home.live.LiveFragment
import com.nordetor.radio.presentation.home.podcast.PodcastFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feed taps on the Home tabs open the news and event screens inside Home, and videos in their player. */
@RunWith(RobolectricTestRunner::class)
class NewsScreenTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        val koin = GlobalContext.get()
        koin.setProperty("api_base_url", server.url("/").toString())
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{
            "radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]}],"radioStationsSignals":[{"id":"s1"}]}]}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").putBoolean("autoplay", false).apply()
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun layOut(list: RecyclerView) {
        val exactly = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
        list.measure(exactly(1000), exactly(5000)); list.layout(0, 0, 1000, 5000)
    }

    private fun tap(tab: Int = R.id.liveFragment, onTab: (Fragment) -> Unit): Fragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<BottomNavigationView>(R.id.menuView)!!.selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        onTab(host.childFragmentManager.primaryNavigationFragment!!)
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun tapOnLive(item: MediaItem, section: String) = tap { (it as LiveFragment).onItemSelected(item, section) }

    @Test
    fun newsTapShowsTheArticleRows() {
        server.enqueue(MockResponse().setBody("""{"token":"tok"}"""))
        server.enqueue(MockResponse().setBody("""{"newsId":"abc123","title":"Title","tagId":"t9","tagName":"Pop",
            "body":[{"type":"paragraph","text":"<p>Hi</p>"}]}"""))
        server.enqueue(MockResponse().setBody("""[{"id":"1","newsId":"n2","image":"i","title":"Other","productId":"2"}]"""))
        val screen = tapOnLive(MediaItem.NewsItem(titleItem = "N", urlWebView = "https://example.org/news/abc123.html"), "noticias")
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.rvNewsDetail)!!
        idleUntil { rows.adapter?.itemCount == 3 }
        assertEquals(3, rows.adapter!!.itemCount)
        listOf("/auth/token", "/news-details", "/news-summary").forEach { assertTrue(server.takeRequest().path!!.startsWith(it)) }

        server.enqueue(MockResponse().setBody("""{"token":"tok"}"""))
        server.enqueue(MockResponse().setBody("""{"newsId":"n2","title":"Other","body":[]}"""))
        layOut(rows)
        val related = rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(R.id.rvMoreNews)!!
        idleUntil { related.adapter!!.itemCount > 0 }; layOut(related)
        related.getChildAt(0).performClick()
        idleUntil { server.requestCount == 5 }
        server.takeRequest()
        assertEquals("n2", server.takeRequest().requestUrl!!.queryParameter("newsId"))
    }

    @Test
    fun eventTapShowsTheEventPage() {
        val screen = tapOnLive(MediaItem.EventItem(titleItem = "E", urlWebView = "https://example.org/event"), "eventos")
        val web = screen.requireView().findViewById<WebView>(R.id.webViewEvent)!!
        assertEquals("https://example.org/event", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoTapOnThePodcastsTabPlaysItInTheVideoPlayer() {
        val tab = tap(R.id.podcastFragment) { (it as PodcastFragment).onSpecialOpen(MediaItem.VideoItem(titleItem = "Clip", typeVideo = "interno", urlVideo = "https://v/c.mp4")) }
        val intent = shadowOf(tab.requireActivity()).nextStartedActivity
        val video = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Clip", video.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }

    @Test
    fun eventTapOnThePodcastsTabShowsTheEventPage() {
        val screen = tap(R.id.podcastFragment) { (it as PodcastFragment).onItemClick(MediaItem.EventItem(urlWebView = "https://example.org/e2"), "eventos") }
        assertEquals("https://example.org/e2", shadowOf(screen.requireView().findViewById<WebView>(R.id.webViewEvent)!!).lastLoadedUrl)
    }
}
