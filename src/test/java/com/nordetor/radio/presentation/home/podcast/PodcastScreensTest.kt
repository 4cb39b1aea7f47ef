/*
 * Drives the real Home activity under Robolectric with the playback service bound in-process, then
 * checks which item PlayerController plays and which queue it receives. start seeds the Koin
 * database with settings, one station and program p1, and stores country and station positions
 * with autoplay off. It also logs in a registered user and resets LiveViewModel.hasStartedPlayback
 * before building the activity. Every navigation or tap is followed by idle so work posted to the
 * main looper runs. current() returns the fragment the nav host shows, and laidOut forces a layout
 * so RecyclerView children exist.
 */
package com.nordetor.radio.presentation.home.podcast

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.ProfileReference
import app.listeners2.PlayerController
import app.ordering.UserPreferences
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.home.live.LiveViewModel
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastFragment
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import model.CurrentUserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Program detail and My podcasts, reached from Home with the player service bound. */
@RunWith(RobolectricTestRunner::class)
class PodcastScreensTest {
    private val koin get() = GlobalContext.get()
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"programsItemsNumber":5},"brand":{"countries":[{"radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]}],"radioStationsSignals":[{"id":"s1"}]}]}},
            "programs":{"p1":[{"type":"playlistpodcast","order":0,"header":2,"title1":"Ultimo","items":[{"typeItem":"podcast","order":1,"title2":"Ep C","idNordetor":"c"}]},{"type":"playlistpodcast","order":1,"header":1,"title1":"Episodios","items":[
              {"typeItem":"podcast","order":1,"title2":"Ep A","idNordetor":"a","urlAudio":"https://a/a.mp3"},{"typeItem":"podcast","order":2,"title2":"Ep B","idNordetor":"b","urlAudio":"https://a/b.mp3"},{"typeItem":"podcast","order":3,"title2":"Ep C","idNordetor":"c"}]}]}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0").putBoolean("autoplay", false).apply()
        koin.get<UserPreferences>().run { setLogged(true); saveCountry(CurrentUserProfile(register = true)) }
        LiveViewModel.hasStartedPlayback = false
        val app = RuntimeEnvironment.getApplication()
        // The bind call for PlayerPlaybackService is answered with the binder of a service created
        // here from the media browser interface intent, so the activity connects to it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerPlaybackService::class.java),
            Robolectric.buildService(PlayerPlaybackService::class.java).create().get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun current(): Fragment = (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!
    /**
     * Gives the list a 1000 by 4000 pixel frame; without a measure and layout pass the
     * RecyclerView has no children for getChildAt to return.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 4000) }

    @Test
    fun episodeTapPlaysWithItsSectionAsTheQueue() {
        home.navController.navigate(R.id.podcastFragment)
        idle()
        (current() as PodcastFragment).onDestinationClick("playlistpodcast", "programs/p1", MediaItem.ProgramItem(titleItem = "Show", firebaseDestination = "programs/p1"))
        idle()
        val detail = current() as DetailPodcastFragment
        // Row 0 is the "Ultimo" section (header 2 sorts first) and must hold a single episode; row
        // 1 is "Episodios".
        val rows = laidOut(detail.binding!!.rvRootPodcastDetail)
        assertEquals(1, rows.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)!!.childCount)
        val section = rows.getChildAt(1).findViewById<RecyclerView>(R.id.recyclerView)!!
        // Child 1 of the Episodios list is Ep B (order 2), so its idNordetor "b" must become the
        // playback stream id while all three episodes of that section, Ep A to Ep C, form the
        // playlist.
        laidOut(section).getChildAt(1).performClick()
        idle()
        val player = koin.get<PlayerController>()
        assertEquals("b", player.playbackItem!!.streamId)
        assertEquals(listOf("Ep A", "Ep B", "Ep C"), player.playlist.map { it.titleItem })
    }

    @Test
    fun myPodcastsPlaysTheFavouriteGroupFromATappedEpisode() {
        val favourites = koin.get<app.base.FavouritesManager>()
        // Two favourite podcasts are saved through the Koin FavouritesManager before the profile
        // tab opens, so the My podcasts list has something to show.
        listOf("f1", "f2").forEach { favourites.save(MediaItem.PodcastItem(titleItem = it, idNordetor = it, urlAudio = "https://a/$it.mp3"), home) }
        // Choosing profile_graph in the bottom navigation opens the profile screen, whose pager
        // page 1 hosts the single MyPodcastsFragment found below.
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.menuView)!!.selectedItemId = R.id.profile_graph
        idle()
        current().requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpMusicPodcast)!!.currentItem = 1
        idle()
        val mine = current().childFragmentManager.fragments.filterIsInstance<app.mymusic.list.MyPodcastsFragment>().single()
        val groups = mine.requireView().findViewById<android.widget.ExpandableListView>(R.id.groupsList)!!
        // The row for group 1, child 1 is built straight from the adapter, not from a laid-out
        // list; the assertions expect it to be "f2", and tapping its clItem must queue both
        // favourites.
        groups.expandableListAdapter.getChildView(1, 1, false, null, groups).findViewById<View>(R.id.clItem)!!.performClick()
        idle()
        val player = koin.get<PlayerController>()
        assertEquals("f2", player.playbackItem!!.streamId)
        assertEquals(listOf("f1", "f2"), player.playlist.map { it.titleItem })
    }
}
