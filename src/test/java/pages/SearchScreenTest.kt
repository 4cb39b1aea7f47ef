/*
 * Drives the search screen of HomeActivity under Robolectric against a MockWebServer that answers
 * the token request and returns one canned item for each media kind. Setup points the Koin
 * property api_base_url at the server, seeds one station and the preferences, binds the real
 * playback service, then types "rock" on the landing and submits it, so every test starts on the
 * results screen. The dispatcher records each request's media and text query parameters in
 * searched, which the reload test polls. rows waits for a list to fill and lays it out so its
 * children exist to be clicked. Koin is stopped and the server shut down after each test.
 */
package pages

import org.robolectric.RuntimeEnvironment
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import androidx.media.MediaBrowserServiceCompat
import android.content.ComponentName
import com.nordetor.radio.presentation.home.live.LiveViewModel
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.FavouritesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.database.ProfileReference
import app.listeners2.FlagListener
import app.listeners2.PlayerController
import app.ordering.UserPreferences
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.common.webview.WebViewExternActivity
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.search.SearchFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerActivity
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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

/** A query typed on the search landing reaches every results tab; a tap on a row plays or opens it. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val server = MockWebServer()
    /**
     * A getter, not a stored value: GlobalContext is read again on each use, so it follows the
     * Koin context that is current for this test after stopKoin ended the previous one.
     */
    private val koin get() = GlobalContext.get()
    private val player get() = koin.get<PlayerController>()
    private lateinit var home: HomeActivity
    /**
     * CopyOnWriteArrayList because the dispatcher runs on the server's thread while the test
     * thread reads the list. Each entry is the media value paired with the text value, and either
     * is null when its parameter is absent.
     */
    private val searched = java.util.concurrent.CopyOnWriteArrayList<Pair<String?, String?>>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // The token path is matched first, so only the other requests reach the media switch.
            // The also block records the pair before when matches on it. A request with no media
            // parameter falls to the else branch and gets the video body.
            override fun dispatch(request: RecordedRequest): MockResponse = if (request.path == "/auth/token") MockResponse().setBody("""{"token":"t"}""")
            else MockResponse().setBody(when (request.requestUrl!!.queryParameter("media").also { searched += it to request.requestUrl!!.queryParameter("text") }) {
                "music" -> """{"items":[{"title6":"Song","title5":"Band","urlAudio":"https://a/s.mp3","idNordetor":"s1"}]}"""
                "podcast" -> """{"items":[{"title6":"Episode","urlAudio":"https://a/e.mp3","idNordetor":"p1"}]}"""
                "news" -> """{"items":[{"title6":"News","urlWebView":"https://example.org/n"}]}"""
                else -> """{"items":[{"title6":"Clip","typeVideo":"interno","urlVideo":"https://v/c.mp4","idNordetor":"v1"}]}"""
            })
        }
        server.start()
        // The server is started before url("/") is read and handed to Koin, so the app's API calls
        // go to this dispatcher.
        koin.setProperty("api_base_url", server.url("/").toString())
        // Seeds the in-memory profile store with one country holding the single station s1, which
        // the positions "0" below point at.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{
            "radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]}],"radioStationsSignals":[{"id":"s1"}]}]}}}""")
        // The positions are stored as strings, not ints, and autoplay is stored as false.
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").putBoolean("autoplay", false).apply()
        koin.get<UserPreferences>().setLogged(true)
        LiveViewModel.hasStartedPlayback = false // process-wide: an earlier test may have played
        // The player service binds as on a device (Robolectric hands back no binder unless told one).
        val app = RuntimeEnvironment.getApplication()
        // The service is created once here, and its onBind binder is what any bindService call for
        // that component receives.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerPlaybackService::class.java),
            Robolectric.buildService(PlayerPlaybackService::class.java).create().get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // posted work settles before the bottom menu is switched.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<BottomNavigationView>(R.id.menuView)!!.selectedItemId = R.id.search_graph
        idle()
        val landing = current()
        // Submitting from the landing replaces it with SearchFragment, which the tests read
        // through current() and cast.
        landing.requireView().findViewById<EditText>(R.id.etSearch)!!.setText("rock")
        landing.requireView().findViewById<View>(R.id.ivSearch)!!.performClick()
        idle()
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    /**
     * Runs every task queued on the paused main looper. Each UI action needs it, because
     * Robolectric does not run posted work on its own.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The nav host's primary navigation fragment is the screen on show. The !! fails the test if
     * none is set.
     */
    private fun current(): Fragment = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

    private fun rows(root: View, id: Int): RecyclerView {
        val list = root.findViewById<RecyclerView>(id)!!
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling every 20 ms, because results arrive from the server thread.
        // If time runs out the list is returned empty, and the caller's getChildAt(0) then fails.
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        // Measuring and laying out at 1000 by 2000 makes the RecyclerView create child views.
        // Without it getChildAt(0) would have nothing to return.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list
    }


    @Test
    fun aSecondSearchFromTheResultsReloadsEveryTab() {
        val root = current().requireView()
        root.findViewById<ViewPager>(R.id.vpSearch)!!.currentItem = 1 // the three tabs now stand
        // Waiting for the news rows confirms that the first search has finished before the second
        // query is sent.
        rows(root, R.id.rvSearchReadList)
        root.findViewById<EditText>(R.id.etSearch)!!.setText("pop")
        // ivSearchFind is the button on the results screen, distinct from ivSearch on the landing.
        root.findViewById<View>(R.id.ivSearchFind)!!.performClick()
        // All four media values must be seen with "pop". The earlier "rock" entries stay in
        // searched and do not disturb containsAll.
        val all = listOf("music", "podcast", "news", "video").map { it to "pop" }
        val end = System.currentTimeMillis() + 10_000
        // Same 10 s polling as rows. On failure the assertion message prints every recorded pair.
        while (!searched.containsAll(all) && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertTrue(searched.toString(), searched.containsAll(all))
    }

    /**
     * Takes the next started intent off the home activity's queue, so each call sees a new one, or
     * null.
     */
    private fun started(): Intent = shadowOf(home).nextStartedActivity

    @Test
    fun songAndPodcastResultsPlayOnTapAndThePodcastCanBeMadeFavourite() {
        val search = current() as SearchFragment
        val root = search.requireView()
        var plays = 0
        // Counts every flag event from the player. The tap on the song row must raise exactly one.
        player.flagListeners.addListener(FlagListener { plays++ })
        rows(root, R.id.rvSearchMusicList).getChildAt(0).performClick()
        assertEquals(1, plays)
        // The expected title is the title6 of the music body served by the dispatcher.
        assertEquals("Song", player.currentItem!!.titleItem)

        val podcasts = rows(root, R.id.rvSearchPodcastList)
        // The heart is tapped before the row itself. contains is then checked with a PodcastItem
        // that carries only idNordetor "p1".
        podcasts.getChildAt(0).findViewById<View>(R.id.ivSearchResultFav)!!.performClick()
        assertTrue(koin.get<FavouritesManager>().contains(MediaItem.PodcastItem(idNordetor = "p1")))
        podcasts.getChildAt(0).performClick()
        // The stream id of the playback item is the idNordetor of the tapped episode.
        assertEquals("p1", player.playbackItem!!.streamId)
    }

    @Test
    fun newsResultOpensItsPageInTheWebActivity() {
        val root = current().requireView()
        // The news body carries urlWebView and no audio, so the tap starts an activity instead of
        // playing.
        rows(root, R.id.rvSearchReadList).getChildAt(0).performClick()
        val intent = started()
        assertEquals(WebViewExternActivity::class.java.name, intent.component!!.className)
        // The captured intent is replayed into a fresh WebViewExternActivity to check the URL it
        // loads and that close finishes it.
        val web = Robolectric.buildActivity(WebViewExternActivity::class.java, intent).setup().get()
        assertEquals("https://example.org/n", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        web.findViewById<View>(R.id.closeButton)!!.performClick()
        assertTrue(web.isFinishing)
    }

    /** A later page of videos that fails leaves the videos already found on screen. */
    @Test
    fun aFailedLaterPageKeepsTheVideosShown() {
        val search = current() as SearchFragment
        // Page 2 of the pager is the video tab. Idling lets its fragment attach before the list is
        // read.
        search.requireView().findViewById<ViewPager>(R.id.vpSearch)!!.currentItem = 2
        idle()
        val list = rows(search.requireView(), R.id.rvSearchWatchList)
        // single() fails if the child fragment manager holds no video tab, or more than one.
        val tab = search.childFragmentManager.fragments.filterIsInstance<com.nordetor.radio.presentation.search.SearchWatchFragment>().single()
        // The error is sent straight to the tab's results listener, as a later page would report
        // it, with 503 as its status.
        tab.viewModel.resultsListener.onError(app.business.ContentError(503))
        idle()
        assertEquals(View.VISIBLE, list.visibility)
        // One row, because the dispatcher's else branch returns a single Clip item.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun videoResultPlaysInTheVideoPlayer() {
        val root = current().requireView()
        root.findViewById<ViewPager>(R.id.vpSearch)!!.currentItem = 2
        idle()
        // The video body has typeVideo "interno", and the tap must open VideoPlayerActivity with
        // the intent checked below.
        rows(root, R.id.rvSearchWatchList).getChildAt(0).performClick()
        val intent = started()
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        val video: FragmentActivity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Clip", video.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
    }
}
