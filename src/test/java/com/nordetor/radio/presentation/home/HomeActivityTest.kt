/*
 * Drives HomeActivity through Robolectric with a local API, an in-memory database and a shadow
 * that records media-session transport calls. open() prepares every test the same way. It clears
 * recorded calls, joins the PlayerController to the playback service's session, loads a small
 * database and saves country and station choices with autoplay off. It then builds the activity
 * and idles the looper. Tests then switch tabs, tap player and dialog views, or send broadcasts
 * and deep links. They check navigation destinations, bottom-sheet states, started activities and
 * the calls reaching the session.
 */
package com.nordetor.radio.presentation.home

import android.app.AlertDialog
import android.content.Intent
import android.media.session.MediaController
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import app.database.ProfileReference
import app.listeners2.PlayerController
import app.minplayer.MinPlayerFragment
import app.playlist.contextual.ContextualPlaylistAdapter
import app.radio.PreferencesStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nordetor.radio.presentation.home.live.LiveFragment
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.views.players.PlayerView
import com.nordetor.radio.presentation.views.players.carmode.CarModeActivity
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import com.prisaradio.replicapp.m80.R
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testing.LocalApi
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import playback.PlaybackItem
import playback.Playlist
import playback.StreamUrl
import playback.PositionInfo
import java.time.Duration

/** Records what reaches the player service's media session (Robolectric's session passes nothing on). */
@Implements(MediaController.TransportControls::class)
class RecordingControls {
    /**
     * Each method stands in for the TransportControls method with the same signature. It appends a
     * short name to calls instead of passing the call on.
     */
    @Implementation fun play() { calls += "play" }
    @Implementation fun pause() { calls += "pause" }
    @Implementation fun stop() { calls += "stop" }
    /**
     * The position is recorded as given, in milliseconds, so tests compare exact strings such as
     * "seek 15000".
     */
    @Implementation fun seekTo(pos: Long) { calls += "seek $pos" }
    @Implementation fun skipToNext() { calls += "next" }
    @Implementation fun skipToPrevious() { calls += "previous" }
    /**
     * One list is shared by every instance and every test; open() clears it first so each test
     * sees only its own calls.
     */
    companion object { val calls = mutableListOf<String>() }
}

/**
 * Listing RecordingControls as a shadow is what routes the session's transport calls into the
 * recording list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingControls::class])
class HomeActivityTest {
    /**
     * The rule's mock server answers the app's HTTP calls; the account-deletion test swaps in its
     * own dispatcher.
     */
    @get:Rule val api = LocalApi()
    /**
     * Getters, so each use reads the Koin context that is current at call time.
     */
    private val koin get() = GlobalContext.get()
    private val controller get() = koin.get<PlayerController>()

    /**
     * intent is passed as the launch intent for the deep-link tests. wifiProfile is saved as is,
     * and the no-internet test passes 1.
     */
    private fun open(intent: Intent? = null, wifiProfile: Int = 0): HomeActivity {
        // Cleared first because calls lives in a companion object and outlives each test.
        RecordingControls.calls.clear()
        // The player service's session, joined as the media browser's connection does.
        controller.mediaController = MediaControllerCompat(RuntimeEnvironment.getApplication(),
            Robolectric.buildService(PlayerPlaybackService::class.java).create().get().sessionToken!!)
        // The database holds audio 7 for the deep-link test, a constants flag set to false and one
        // station s1 with its signals node.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"audios":{"7":{"titleItem":"Ep 7","idNordetor":"7"}},
            "settings":{"constants":{"didomiEnabled":false},"brand":{"countries":[{"radioStations":[{"id":"s1","name":"One","stationName":"One"}],"radioStationsSignals":[{"id":"s1"}]}]}}}""")
        // Position "0" picks the only country and the only station. autoplay is saved as false,
        // and the test with the id-less deep link expects no playback item after opening.
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0")
            .putBoolean("autoplay", false).putInt("wifiProfile", wifiProfile).apply()
        // The controller is kept in home so later steps can recreate or destroy the same activity.
        val activity = Robolectric.buildActivity(HomeActivity::class.java, intent).also { home = it }.setup().get()
        idle()
        return activity
    }

    private lateinit var home: org.robolectric.android.controller.ActivityController<HomeActivity>
    /**
     * Advances the main looper clock by one second, so tasks posted with delays up to that also
     * run, not only those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * The current tab is the first fragment in the nav host's child fragment manager.
     */
    private fun HomeActivity.tab() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
    private fun HomeActivity.mini() = supportFragmentManager.findFragmentByTag(PlayerView.MIN_PLAYER_FRAGMENT) as MinPlayerFragment
    private fun HomeActivity.maxi() = supportFragmentManager.findFragmentByTag(PlayerView.MAX_PLAYER_FRAGMENT) as MaximizedPlayerFragment
    /** Something to play: the engine reports a loaded episode and its position. */
    private fun loadEpisode() {
        // The item goes through podcastListener.onFail as it stands; the mini-player test then
        // expects its title and description on screen.
        controller.podcastListener.onFail(PlaybackItem(title = "Ep", description = "Show"))
        // Reports a position of 30000 ms out of 60000; the maximized-player test's reverse and
        // advance seeks start from this value.
        controller.positionListener.onPropertyChanged(PositionInfo(30000, 60000), "")
        idle()
    }

    @Test
    fun homeOpensOnLiveAndTheBottomBarSwitchesTabs() {
        val home = open()
        // Live is the starting tab, and the bottom bar starts visible.
        assertTrue(home.tab() is LiveFragment)
        assertEquals(View.VISIBLE, home.binding.menuView.visibility)
        // Setting selectedItemId acts like a tap on the bar item; after an idle the controller's
        // destination is the podcast one.
        home.binding.menuView.selectedItemId = R.id.podcastFragment
        idle()
        assertEquals(R.id.podcastFragment, home.navController.currentDestination!!.id)
        home.binding.menuView.selectedItemId = R.id.liveFragment
        idle()
        assertTrue(home.tab() is LiveFragment)
    }

    @Test
    fun playerSheetShowsOnPlaybackExpandsOnTapAndCollapses() {
        val home = open()
        // onBackPressed2 must report false while nothing is loaded and true once an episode is, so
        // the back handling depends on the player sheet.
        assertFalse(home.onBackPressed2())
        loadEpisode()
        assertTrue(home.onBackPressed2())
        assertEquals(0, home.binding.playerView.binding.minPlayerContent.top)
        // Tapping the mini player expands the sheet; the maximized player's background must then
        // be a plain white ColorDrawable.
        home.mini().requireView().performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, home.bottomSheetBehavior.state)
        assertEquals(android.graphics.Color.WHITE, (home.maxi().requireView().background as android.graphics.drawable.ColorDrawable).color)
        home.maxi().binding!!.maxPlayerCollapseIv.performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.bottomSheetBehavior.state)
        // Expanded again, a back press must collapse the sheet instead of finishing the activity.
        home.mini().requireView().performClick()
        idle()
        home.onBackPressed()
        idle()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, home.bottomSheetBehavior.state)
        assertFalse(home.isFinishing)
    }

    @Test
    fun hiddenLiveContentHidesPlayerAndBottomBar() {
        val home = open()
        (home.tab() as LiveFragment).setContentVisible(false)
        // Hidden live content makes the bar and the player INVISIBLE rather than GONE, so they
        // keep their place in the layout.
        assertEquals(View.INVISIBLE, home.binding.menuView.visibility)
        assertEquals(View.INVISIBLE, home.binding.playerView.visibility)
        (home.tab() as LiveFragment).setContentVisible(true)
        // Showing the content again brings the bar back.
        assertEquals(View.VISIBLE, home.binding.menuView.visibility)
    }

    @Test
    fun profileTabStartsAtSettingsWhenLoggedOut() {
        val home = open()
        // Logged out, the profile tab opens at HomePreferencesFragment, with the no-login banner
        // shown above the list.
        home.binding.menuView.selectedItemId = R.id.profile_graph
        idle()
        assertEquals(R.id.HomePreferencesFragment, home.navController.currentDestination!!.id)
        val banner = home.findViewById<android.widget.TextView>(R.id.tvNoLogin)!!
        assertEquals(home.getString(R.string.profile_no_login), banner.text.toString())
        assertTrue(banner.isShown)
        // The banner stands above the settings list, not over its first row.
        val first = home.findViewById<RecyclerView>(R.id.rvPreferencesList)!!.getChildAt(0).findViewById<TextView>(R.id.tvPreferenceItem)!!
        assertEquals(home.getString(R.string.profile_country_station), first.text.toString())
        val (bannerRect, rowRect) = android.graphics.Rect() to android.graphics.Rect()
        // Both views must be visible on screen before their rectangles are compared; the failure
        // message prints both rectangles.
        assertTrue(banner.getGlobalVisibleRect(bannerRect) && first.getGlobalVisibleRect(rowRect))
        assertFalse("$bannerRect over $rowRect", android.graphics.Rect.intersects(bannerRect, rowRect))
    }

    @Test
    fun lostConnectionOpensOfflineModeOverHome() {
        val home = open()
        // Drains every activity Home started while opening. count() forces the sequence, which
        // stops at the first null, so the next read returns only what the broadcast starts.
        generateSequence { shadowOf(home).nextStartedActivity }.count() // what Home started as it opened
        // A connectivity broadcast with EXTRA_NO_CONNECTIVITY true tells the activity the
        // connection is lost.
        home.sendBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION).putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        idle()
        assertEquals(com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun backInPreferencesGoesUpAndBackOnLiveLeavesTheApp() {
        // Logged in, the profile tab starts at musicPodcastFragment, and going back from
        // HomePreferencesFragment must return there.
        koin.get<app.ordering.UserPreferences>().setLogged(true)
        val home = open()
        home.binding.menuView.selectedItemId = R.id.profile_graph
        idle()
        home.navController.navigate(R.id.HomePreferencesFragment)
        idle()
        home.onBackPressed()
        idle()
        assertEquals(R.id.musicPodcastFragment, home.navController.currentDestination!!.id)
        home.binding.menuView.selectedItemId = R.id.liveFragment
        idle()
        // Back on the Live tab moves the task to the background without finishing the activity.
        home.onBackPressed()
        assertTrue(shadowOf(home).isTaskMovedToBack)
        assertFalse(home.isFinishing)
    }

    @Test
    fun disconnectedPlaybackTellsNoInternet() {
        val home = open(wifiProfile = 1)
        (home.tab() as LiveFragment).binding!!.livePlayerView.binding.playButton.performClick()
        idle()
        // getLatestAlertDialog returns the last AlertDialog shown; its message must be the
        // profile_internet_data text.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(home.getString(R.string.profile_internet_data), shadowOf(dialog).message)
    }

    @Test
    fun favouritesLimitDialogClosesWhenHomeIsRecreated() {
        // The warning is looked up later under the tag "favorites_limit" in the tab's child
        // fragment manager.
        open().showFavoriteLimitWarning()
        idle()
        // recreate replaces the activity; home.get() then returns the new instance, whose tab must
        // hold no such fragment.
        home.recreate()
        idle()
        assertEquals(null, home.get().tab().childFragmentManager.findFragmentByTag("favorites_limit"))
    }

    @Test
    fun audioPushDeepLinkPlaysTheEpisode() {
        // The link arrives as the "deeplink" string extra. Id 7 matches the audio stored by open,
        // so its titleItem "Ep 7" must become the playback item's title.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("deeplink", "radio://audio?id=7")
        open(intent)
        assertEquals("Ep 7", controller.playbackItem?.title)
    }

    @Test
    fun audioDeepLinkWithoutAnIdOpensHomeAndPlaysNothing() {
        // An id key with no value must still open Home on Live and leave playbackItem null.
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtra("deeplink", "radio://audio?id")
        assertTrue(open(intent).tab() is LiveFragment)
        assertEquals(null, controller.playbackItem)
    }

    @Test
    fun miniPlayerShowsTheEpisodeAndItsButtonsReachThePlayer() {
        val mini = open().mini()
        loadEpisode()
        assertEquals("Ep", mini.binding!!.minPlayerText1Tv.text.toString())
        assertEquals("Show", mini.binding!!.minPlayerText2Tv.text.toString())
        // Pause and then play must reach the session in that order, once each.
        mini.binding!!.minPlayerPauseIv.performClick()
        mini.binding!!.minPlayerPlayIv.performClick()
        assertEquals(listOf("pause", "play"), RecordingControls.calls)
    }

    @Test
    fun maximizedPlayerControlsReachThePlayer() {
        val max = open().maxi()
        loadEpisode()
        with(max.binding!!) {
            maxPlayerPlayIv.performClick()
            maxPlayerPauseIv.performClick()
            // Setting progress does not send a seek by itself; the test calls onStopTrackingTouch,
            // which sends seek 15000.
            maxPlayerSeekBar.progress = 15000
            max.onStopTrackingTouch(maxPlayerSeekBar)
            maxPlayerPreviousIv.performClick()
            maxPlayerNextIv.performClick()
            maxPlayerReverseIv.performClick()
            maxPlayerAdvanceIv.performClick()
        }
        // Reverse and advance seek from the reported 30000, not from the recorded 15000: 30000 −
        // 10000 = 20000 and 30000 + 10000 = 40000.
        assertEquals(listOf("play", "pause", "seek 15000", "previous", "next", "seek 20000", "seek 40000"), RecordingControls.calls)
    }

    @Test
    fun theHeartWithNoItemInThePlayerDoesNothing() {
        val max = open().maxi()
        // Registration and login are saved after open, so the heart is tapped as a logged-in user;
        // with no item in the player it must save no audio.
        koin.get<PreferencesStore>().editor.putString("country", """{"register":true}""").putBoolean("isLogged", true).apply()
        max.binding!!.maxPlayerFavouriteIv.performClick()
        idle()
        assertTrue(koin.get<app.base.FavouritesManager>().audios.isEmpty())
    }

    /** While Home is open, saved favourites and votes follow the user's profile; once it is gone they are left as they were. */
    @Test
    fun favouritesAndVotesFollowTheProfileWhileHomeIsOpen() {
        // userId u1 is saved before open, so Home follows the nodes under users/u1.
        koin.get<PreferencesStore>().editor.putString("userId", "u1").apply()
        open()
        val content = koin.get<ProfileReference>(named("firebase_database")).child("users/u1/profile/content/audios")
        val profile = com.google.firebase.firestore.FirebaseFirestore.getInstance().document("users/u1/profile")
        val favourites = koin.get<app.base.FavouritesManager>()
        val votes = koin.get<app.base.VoteCacheHolder>()
        // One favourite with id a1 is written to the database, and one vote to the profile
        // document.
        content.setValue(listOf(mapOf("idNordetor" to "a1")))
        profile.update("votes", mapOf("2026-12-17" to listOf("3")))
        idle()
        assertEquals(listOf("a1") to listOf("3"), favourites.audios.map { it.audioId } to votes.cachedVotes["2026-12-17"])
        // destroy runs Home's teardown. Later writes clear the audios and add vote 5, and both
        // caches must keep a1 and 3.
        home.destroy()
        content.setValue(null)
        profile.update("votes", mapOf("2026-12-17" to listOf("3", "5")))
        idle()
        assertEquals(listOf("a1") to listOf("3"), favourites.audios.map { it.audioId } to votes.cachedVotes["2026-12-17"])
    }

    /** With a station playing, "Modo coche" in the player's menu opens car mode on it; its buttons act on the player and close it. */
    @Test
    fun carModeFromThePlayersMenuPlaysPausesStopsAndCloses() {
        // The selected station name matches the Playlist name that the stream listener reports
        // below.
        koin.get<app.ordering.UserPreferences>().setSelectedStation("One")
        val home = open()
        val station = Playlist("One", "", listOf(StreamUrl("", "http://localhost/one.mp3")))
        // The station is reported closed and then opened, which leaves it as the open stream.
        controller.streamListener.onClose(station)
        controller.streamListener.onOpen(station)
        idle()
        home.maxi().binding!!.ivContextualMenu.performClick()
        idle()
        // The menu is a ContextualPlaylistDialogFragment in the maximized player's child manager,
        // and single() requires exactly one.
        val rows = home.maxi().childFragmentManager.fragments.filterIsInstance<ContextualPlaylistDialogFragment>().single().binding!!.rvContextualMenu
        val options = rows.adapter as ContextualPlaylistAdapter
        // Row 0 is created and bound directly from the adapter, so the test reads it without
        // waiting for the RecyclerView to lay rows out.
        val row = options.createViewHolder(rows, 0).also { options.bindViewHolder(it, 0) }.binding
        assertEquals(home.getString(R.string.car_mode), row.tvContextualDialog.text.toString())
        row.clContextual.performClick()
        idle()
        // The car-mode activity is built from the recorded intent, so it receives the same extras
        // Home sent.
        val entry = shadowOf(home).nextStartedActivity
        assertEquals(CarModeActivity::class.java.name, entry.component!!.className)
        val car = Robolectric.buildActivity(CarModeActivity::class.java, entry).setup().get()
        with(car.binding) {
            assertEquals("One", tvCarModeTitle.text.toString())
            // The button starts activated while the station plays; the first click pauses,
            // recorded as "pause", and clears activation.
            assertTrue(ivCarModePlay.isActivated)
            ivCarModePlay.performClick()
            assertFalse(ivCarModePlay.isActivated)
            // playbackRequest is cleared so the next click's request is known to be new; it must
            // hold the station's one stream URL.
            controller.playbackRequest = null
            ivCarModePlay.performClick()
            assertEquals(listOf("http://localhost/one.mp3"), controller.playbackRequest!!.streams.map { it.url })
            assertTrue(ivCarModePlay.isActivated)
            // Stop is recorded as "stop" and must finish car mode.
            btCarModeStop.performClick()
        }
        assertEquals(listOf("pause", "stop"), RecordingControls.calls)
        assertTrue(car.isFinishing)
        // A second car-mode activity from the same intent must finish on close and add nothing to
        // calls, which still reads pause, stop.
        val closed = Robolectric.buildActivity(CarModeActivity::class.java, entry).setup().get()
        closed.binding.btCarModeClose.performClick()
        assertTrue(closed.isFinishing)
        assertEquals(listOf("pause", "stop"), RecordingControls.calls)
    }

    /** Profile, My data, "Derechos y bajas": a user with no subscription asks for the mail that confirms the deletion. */
    @Test
    fun accountDeletionMailsTheConfirmingLink() {
        // Every request gets the same body, saying the user has no subscription, and its URL is
        // added to calls. A CopyOnWriteArrayList is used because the dispatcher runs on the
        // server's thread while the test reads on its own.
        api.server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().setBody(
                """{"output":{"entity":{"output":{"subscribed":false},"result":[]}}}""").also { calls += request.requestUrl!! }
        }
        koin.get<app.ordering.UserPreferences>().setLogged(true)
        koin.get<PreferencesStore>().editor.putString("userId", "u1").apply()
        val home = open()
        home.binding.menuView.selectedItemId = R.id.profile_graph
        idle()
        home.window.decorView.view<View>(R.id.clMyDataHeader).performClick()
        idle()
        val rows = home.window.decorView.view<RecyclerView>(R.id.rvMyDataList)
        // The list is measured and laid out by hand so it creates its child rows; the row whose
        // text matches derechos_y_bajas is then clicked.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvProfileItem)?.text == home.getString(R.string.derechos_y_bajas) }
            .findViewById<View>(R.id.clProfileItem)!!.performClick()
        idle()
        val unregister = home.window.decorView.view<View>(R.id.vpMyData)
        val message = unregister.view<TextView>(R.id.tvMessage)
        // The replies arrive from the server's thread, so the texts are awaited by polling instead
        // of a single idle.
        awaitText(message, R.string.unregister_info)
        unregister.view<View>(R.id.btnUnregister).performClick()
        awaitText(message, R.string.unregister_email_sent)
        // The operation@serv parameter names each call, first the subscription check and then the
        // mail; the second call must carry userid u1.
        assertEquals(listOf("userCheckSubscription", "sendMailUnregister"), calls.map { it.queryParameter("operation@serv") })
        assertEquals("u1", calls[1].queryParameter("userid"))
        // Once the mail is sent, the unregister button must be GONE.
        assertEquals(View.GONE, unregister.view<View>(R.id.btnUnregister).visibility)
    }

    /**
     * Fails with a NullPointerException when the id is not found under this view.
     */
    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
    private val calls = java.util.concurrent.CopyOnWriteArrayList<okhttp3.HttpUrl>()
    /**
     * Idles the looper and sleeps 20 ms in a loop until the text matches the string resource or 10
     * seconds pass. The final assertion then reports the text actually shown if it timed out.
     */
    private fun awaitText(view: TextView, text: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (view.text != view.context.getString(text) && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        assertEquals(view.context.getString(text), view.text.toString())
    }
}
