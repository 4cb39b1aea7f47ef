/*
 * Robolectric tests for Home's Live tab. openLive seeds the injected profile repository with three
 * stations and saves preferences that pick the second one. It then builds HomeActivity and returns
 * the Live screen shown by the navigation host. The tests read the live view model's state and the
 * bound views, and drive the feed list and station carousel with clicks or synthetic touch events.
 * After each step they advance the main looper so posted and delayed work runs. Koin is stopped
 * after every test, so objects held in its container do not carry into the next test.
 */
package com.nordetor.radio.presentation.home.live

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.automotive.HomeLiveViewModel
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistFragment
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveTabTest {
    @After
    fun stopApp() = stopKoin()

    private lateinit var home: HomeActivity
    /**
     * Moves the main looper clock forward two seconds and runs everything due in that span, so
     * snap scrolls, animations and posted navigation settle before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    /**
     * Inside the nav host, primaryNavigationFragment of the child fragment manager is the
     * destination currently shown.
     */
    private fun host() = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** Home with three stations, each with its programme and feed; the saved one is the second. */
    private fun openLive(): LiveFragment {
        val koin = GlobalContext.get()
        // Builds one station's signal JSON with a programme description, a host name, a one-image
        // list and the given home feed components; station s1 gets an empty feed.
        fun signal(id: String, host: String, feed: String) =
            """{"id":"$id","sounded":{"descripcion":"Show $id","presentador":"$host","imagen":[{"url":"u"}]},"pages":{"home":[$feed]}}"""
        // The colour fields shared by all three stations' JSON.
        val colors = """"baseColor":"#1565c0","colors":["#1565c0","#90caf9"]"""
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{
            "radioStations":[{"id":"s1","name":"One","stationName":"One",$colors},{"id":"s2","name":"Two","stationName":"Two",$colors},{"id":"s3","name":"Three","stationName":"Three",$colors}],
            "radioStationsSignals":[${signal("s1", "Ana", "")},
                ${signal("s2", "Ben", """{"type":"noticias","title1":"News","items":[{"title1":"Headline","urlWebView":"https://example.org/news/abc123.html"}]},
                    {"type":"playlist","title1":"Lists","items":[{"typeItem":"playlist","title1":"Hits","firebaseDestination":"charts/hits"}]}""")},
                ${signal("s3", "Cid", """{"type":"audio","title1":"Three hits","items":[{"title1":"Song"}]}""")}]}]}}}""")
        // Positions are stored as strings: country index 0 and station index 1, so the saved
        // station is the second one, "Two". Autoplay is off so launching Home does not ask for
        // playback.
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "1").putBoolean("autoplay", false).apply()
        // This is a static field on LiveViewModel that outlives any activity, so it is reset here;
        // otherwise a station selected by an earlier test in the same process would remain.
        LiveViewModel.selectedStationName = ""
        LiveViewModel.hasStartedPlayback = false // process-wide: an earlier test may have played
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // the navigation host attach Live.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return host().childFragmentManager.primaryNavigationFragment as LiveFragment
    }

    /**
     * Returns the adapter position of the view the snap helper would settle on, which is the
     * station currently centred in the carousel.
     */
    private fun LiveFragment.snapped(): Int {
        val list = binding!!.rvRadioLiveStation
        return list.layoutManager!!.getPosition(snapHelper.findSnapView(list.layoutManager)!!)
    }

    /** A slow finger drag across the carousel by [dx] pixels, held still before it lifts. */
    private fun drag(list: RecyclerView, dx: Int) {
        // Every touch sits on the list's vertical middle and starts from its horizontal centre, so
        // the whole gesture stays inside the list.
        val y = list.height / 2f
        val x = list.width / 2f
        var time = 0L
        // All events share downTime 0 and the running event time. Each one is recycled after
        // dispatch because MotionEvent.obtain draws from a pool.
        fun send(action: Int, at: Float) = MotionEvent.obtain(0, time, action, at, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, x)
        // Twenty moves 50 ms apart spread dx evenly; for example, dx of -300 moves 15 px per step,
        // which keeps the gesture a drag rather than a fling.
        for (step in 1..20) { time += 50; send(MotionEvent.ACTION_MOVE, x + dx * step / 20f) }
        // A 300 ms hold at the end point before the last move removes recent velocity, so lifting
        // the finger does not fling past the target.
        time += 300
        send(MotionEvent.ACTION_MOVE, x + dx)
        send(MotionEvent.ACTION_UP, x + dx)
        idle()
    }

    @Test
    fun openingLiveShowsTheSavedStationsFeedWhoseNewsAndPlaylistRowsOpen() {
        val live = openLive()
        assertEquals("Two", live.viewModel.state.station.stationName)
        assertEquals("Ben", live.binding!!.livePlayerView.binding.hostTv.text.toString())
        assertEquals(listOf("One", "Two", "Three"), GlobalContext.get().get<HomeLiveViewModel>().programsData.value!!.map { it.stationName })
        fun card(position: Int): View {
            // Live is looked up again rather than reusing the earlier reference, because returning
            // with Back may show a new fragment instance.
            val feed = (host().childFragmentManager.primaryNavigationFragment as LiveFragment).binding!!.rvRootLiveComponents
            feed.scrollToPosition(position)
            idle()
            val row = feed.findViewHolderForAdapterPosition(position)!!.itemView
            // A news row holds its cards in recyclerView and a playlist row in rvPlaylist; the
            // first card of whichever exists is returned.
            return (row.findViewById<RecyclerView>(R.id.recyclerView) ?: row.findViewById<RecyclerView>(R.id.rvPlaylist))!!.getChildAt(0)
        }
        // Row 0 of s2's feed is the news component, so tapping its item must open the news detail.
        card(0).performClick()
        idle()
        assertEquals(R.id.typeNewsDetailFragment, home.navController.currentDestination!!.id)
        home.onBackPressed()
        idle()
        // Row 1 is the playlist component, whose item carries the destination charts/hits that the
        // playlist screen's view model must receive.
        card(1).performClick()
        idle()
        val playlist = host().childFragmentManager.primaryNavigationFragment as TypePlaylistFragment
        assertEquals("charts/hits", playlist.viewModel.firebaseDestination)
    }

    @Test
    fun dragByOneStationSelectsItAndTheCarouselStaysThere() {
        val live = openLive()
        val list = live.binding!!.rvRadioLiveStation
        val start = live.snapped()
        fun centre(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.let { it.left + it.width / 2 }
        // Drags left by the gap between the snapped centre and the next item's centre, plus the
        // touch slop, which is used up before scrolling starts. For example, centres 540 and 900
        // with slop 16 give dx -376, for a net scroll of 360.
        drag(list, centre(start) - centre(start + 1) - android.view.ViewConfiguration.get(list.context).scaledTouchSlop)
        assertEquals(start + 1, live.snapped())
        assertEquals("Three", live.viewModel.state.station.stationName)
        // The heading is the live tab label, a space, and then the selected station's name.
        assertEquals("${home.getString(R.string.tab_menu_live)} Three", live.binding!!.tvDirectLiveFragment.text.toString())
        assertEquals("Cid", live.binding!!.livePlayerView.binding.hostTv.text.toString())
        // The first feed row's header must show s3's only component title, which shows the feed
        // was swapped for the new station.
        assertEquals("Three hits", live.binding!!.rvRootLiveComponents.getChildAt(0).findViewById<TextView>(R.id.headerTitle)!!.text.toString())
    }
}
