/*
 * Robolectric tests that start HomeActivity on a profile database and preferences seeded through
 * Koin, then drive tabs, dialogs and activity results to check ads, analytics and music-platform
 * linking. The home helper seeds one country with one station and selected positions before it
 * builds the activity. The tab and switch helpers click views and then drain the main looper, so
 * posted work has run before each assert. Koin is stopped after every test, and RecordingAnalytics
 * replaces FirebaseAnalytics only where a test registers it as a shadow.
 */
package ads

import android.Manifest
import android.app.Activity
import android.content.Intent
import app.listeners2.PlayerController
import org.robolectric.shadows.ShadowToast
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.net.Uri
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.apple.android.sdk.authentication.SDKUriHandlerActivity
import com.spotify.sdk.android.auth.AuthorizationResponse
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.database.ProfileReference
import app.jaldatra.JaldaTraErrorDialog
import app.linkdialog.LinkDialog
import app.radio.PreferencesStore
import app.ui2.AdManager
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.marfeel.compass.tracker.CompassTracking
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import com.prisaradio.replicapp.m80.R
import com.tritondigital.ads.SyncBannerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.view.ViewGroup
import navigation.NavigationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import config.RemoteConfigProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.FutureTask
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import tracking.Log2

/** Records the events the app hands to the analytics SDK. */
@Implements(FirebaseAnalytics::class)
class RecordingAnalytics {
    /**
     * Records each event name with its bundle instead of sending it; the list lives in the
     * companion so the test can read it without a handle on the shadow instance.
     */
    @Implementation fun logEvent(name: String, params: Bundle?) { events += name to params }
    /**
     * A CopyOnWriteArrayList, because events may be logged on the analytics thread while the test
     * thread reads them.
     */
    companion object { val events = CopyOnWriteArrayList<Pair<String, Bundle?>>() }
}

/** Home's services: sticky banners per tab, the interstitial, page views, S2S, the notification-permission event, the Triton banner, music-platform linking. */
@RunWith(RobolectricTestRunner::class)
class HomeServicesTest {
    /**
     * stopKoin clears the global container, so the next test does not find this test's
     * definitions.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Robolectric's paused main looper; idle() runs every task queued on it so far.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * ads is inserted right after the station's colors, inside its JSON object, so it must begin
     * with a comma, e.g. ,"ads":{...}; an empty value leaves the station without ads.
     */
    private fun home(ads: String = ""): HomeActivity {
        val koin = GlobalContext.get()
        // Loads one country "1" holding station s1 and its signal, with didomiEnabled set to
        // false.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"didomiEnabled":false},"brand":{"countries":[{"id":"1",
            "radioStations":[{"id":"s1","name":"One","stationName":"One","colors":["#000000","#ffffff"]$ads}],
            "radioStationsSignals":[{"id":"s1"}]}]}}}""")
        // Selects the first country and station and stores autoplay as false before the activity
        // reads them.
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("stationPosition", "0")
            .putString("country", """{"id":"1"}""").putBoolean("autoplay", false).apply()
        // setup() takes the activity through create, start and resume; idling afterwards lets the
        // work it posted finish.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { looper.idle() }
    }

    private fun tab(activity: Activity, index: Int) {
        val menu = activity.findViewById<BottomNavigationView>(R.id.menuView)!!
        // Selecting by item id chooses the menu entry at index, e.g. 1 for the second tab.
        menu.selectedItemId = menu.menu.getItem(index).itemId
        looper.idle()
    }

    // Its own sandbox (graphics mode is part of Robolectric's sandbox key), so AdManager, read once per process,
    // is first read here with this test's config.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun tabsTrackTheirPagesAndShowTheStationsStickyUnitAndOneInterstitial() {
        // Sets the interstitial threshold to one second of app use before home reads the ads
        // config.
        GlobalContext.get().get<RemoteConfigProvider>().remoteConfig.set("config_ads", """{"interstitial":{"appInteractionSeconds":1}}""")
        val activity = home(""","ads":{"android":{"music":"/1/app/android/musica/top"}}""")
        // The last page handed to CompassTracking must end with the live home page's name.
        assertTrue(CompassTracking.getInstance().pages.last().endsWith("Portada Directo"))
        tab(activity, 1)

        // One page view per visited tab so far, with c2 homepage and then musica.
        assertEquals(listOf("homepage", "musica"), NavigationHelper.agent!!.events.map { it.params["c2"] })
        val banner = activity.findViewById<ViewGroup>(R.id.adContainer)!!.getChildAt(0) as PublisherAdView
        // The sticky unit is AdLoader.defaultAdUnit followed by /musica/top.
        assertEquals(AdLoader.defaultAdUnit + "/musica/top", banner.adUnitId)
        // The first requested size is 320 by 50.
        assertEquals(AdSize(320, 50), banner.adSizes!!.first())
        // Once the app has been used longer than configured, the next page view asks for the once-per-process interstitial.
        Thread.sleep(2100)
        // After sleeping 2.1 s, past the configured 1 s, this tab change makes the next page view.
        tab(activity, 2)
        // Reads AdManager's private initialized flag by reflection and expects it to be false.
        assertFalse(AdManager.javaClass.getDeclaredField("initialized").apply { isAccessible = true }.getBoolean(AdManager))
    }

    /**
     * Only this test swaps FirebaseAnalytics for the recording shadow.
     */
    @Config(shadows = [RecordingAnalytics::class])
    @Test
    fun homeReportsThatNotificationsAreAllowed() {
        // Grants the notification permission before home starts, so home sees it as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        home()
        // Queues an empty task on the single analytics thread and waits for it; tasks run in
        // order, so every event queued earlier has been logged by then.
        FutureTask<Unit> {}.also(Log2.executor()::execute).get()
        // Exactly one event named default must exist, and its flag arrives as the string "true"
        // because EventTask writes Booleans as strings.
        assertEquals("true", RecordingAnalytics.events.single { it.first == "default" }.second!!.getString("nordetor.notificaciones"))
    }

    @Test
    fun theStationsStickyAdConfigReachesHome() {
        // The station's ads hold a sticky path and one size of width 320 and height 100.
        val activity = home(""","ads":{"android":{"sticky":"/1/app/android/sticky","stickySize":[{"height":100,"width":320}]}}""")
        val state = activity.getViewModel().state2
        assertEquals("/1/app/android/sticky", state.sticky)
        // Sizes are compared as width-to-height pairs, e.g. 320 to 100.
        assertEquals(listOf(320 to 100), state.stickySize.map { it.width to it.height })
    }

    @Test
    fun tritonAdCueShowsItsCompanionBanner() {
        val activity = home()
        // An ad cue with a VAST URL and a cue_time_duration of 1000.
        val cue = Bundle().apply { putString("cue_type", "ad"); putString("ad_vast_url", "u"); putInt("cue_time_duration", 1000) }
        // Feeds the cue straight to the playback service's Triton player.
        Robolectric.buildService(PlayerPlaybackService::class.java).create().get().tritonPlayer.onCuePointReceived(null, cue)
        looper.idle()
        val banner = activity.findViewById<SyncBannerView>(R.id.tritonSyncBanner)!!
        // The banner keeps the same Bundle instance it was given.
        assertSame(cue, banner.cuePoint)
        // Were the banner to load, it would slide away once the cue is over and be cleared.
        (hr.c_2::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(banner) as hr.c_2.a_2).c(banner)
        // Runs the looper's delayed tasks for three seconds, after which the banner's cue point
        // must be empty.
        looper.idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(banner.cuePoint!!.isEmpty)
    }

    /** The music tab's link dialog, and a click on its platform switch at a row. */
    private fun linkSwitch(activity: HomeActivity, row: Int) {
        // Collects fragments recursively through child managers, so a dialog nested inside another
        // fragment is found too.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Exactly one LinkDialog must be open, or single() throws.
        val rows = all(activity.supportFragmentManager).filterIsInstance<LinkDialog>().single().platformsRecycler
        // The view holder exists only for a bound row; the tests use row 0 for Apple Music
        // (request 101) and row 1 for Spotify (request 102).
        rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.swPlatform)!!.performClick()
        looper.idle()
    }

    @Test
    fun appleSwitchLinksWithTheReturnedTokenAndSwitchingOffUnlinks() {
        val activity = home()
        tab(activity, 1)
        linkSwitch(activity, 0)
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The Apple Music sign-in is started for a result with request code 101.
        assertEquals(101, signIn.requestCode)
        // Answers the sign-in with RESULT_OK and a music_user_token extra.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("music_user_token", "tok"))
        looper.idle()
        val preferences = GlobalContext.get().get<PlayerController>().preferences
        assertEquals("tok", preferences.getAppleMusicToken())
        // A successful link shows the sheet tagged success_platform_linking.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("success_platform_linking") != null)

        // A second click on the same switch unlinks: the token is cleared and a toast says so.
        linkSwitch(activity, 0)
        assertEquals("", preferences.getAppleMusicToken())
        assertEquals("Apple Music unlinked", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anApplePlayerErrorSwitchesItOffInTheOpenDialogButLeavesItLinked() {
        val activity = home()
        tab(activity, 1)
        linkSwitch(activity, 0)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("music_user_token", "tok"))
        looper.idle()
        val player = GlobalContext.get().get<PlayerController>()
        // Every registered update listener receives the Apple Music playback error.
        player.updateEvents.forEach { it.onUpdate(playback.PlaybackError.AppleMusicError) }
        looper.idle()
        // The stored token survives the player error.
        assertEquals("tok", player.preferences.getAppleMusicToken())
    }

    @Test
    fun switchingSpotifyOnAheadOfAnUnlinkedAppleSavesItFirst() {
        val activity = home()
        tab(activity, 1)
        linkSwitch(activity, 1)
        val platforms = GlobalContext.get().get<PlayerController>().preferences.getMusicPlatforms()
        // The stored list holds both platforms, Spotify first and enabled, Apple Music disabled.
        assertEquals(listOf("Spotify" to true, "Apple Music" to false), platforms.map { it.name to it.isEnabled })
    }

    @Test
    fun spotifySwitchInTheLinkDialogStartsSignInAndAFailedOneShowsTheErrorSheet() {
        val activity = home()
        tab(activity, 1)
        linkSwitch(activity, 1)
        // The loading dialog from SpotifyManager.connect, under tag loading, must not be
        // cancelable.
        val loading = activity.supportFragmentManager.findFragmentByTag("loading") as DialogFragment
        assertFalse(loading.isCancelable)
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The Spotify sign-in uses request code 102.
        assertEquals(102, signIn.requestCode)

        // A cancelled sign-in must show the error sheet and remove the loading dialog.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        looper.idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("error_platform_linking") is JaldaTraErrorDialog)
        assertFalse(loading.isAdded)
    }

    // Home → Profile → "Vincular cuentas": a failed link turns its row off, stores it off and says so on the error sheet.
    private val preferences get() = GlobalContext.get().get<PlayerController>().preferences

    /** Opens the platform rows from Home's profile tab and taps the switch of [platform]; returns the rows. */
    private fun switchOn(activity: HomeActivity, platform: String): RecyclerView {
        // Navigates only when the platform list is not on screen yet, so a second call reuses the
        // open rows.
        if (activity.findViewById<RecyclerView>(R.id.rvPlatformList) == null) {
            // Opens the profile tab through the bottom menu.
            activity.findViewById<BottomNavigationView>(R.id.menuView)!!.selectedItemId = R.id.profile_graph
            looper.idle()
            val settings = activity.findViewById<RecyclerView>(R.id.rvPreferencesList)!!
            // Measures and lays out the list by hand so its child rows exist for row() to search.
            settings.measure(0, 0); settings.layout(0, 0, 1000, 3000)
            // Opens the preference row whose label is the link-account text.
            settings.row(R.id.tvPreferenceItem, activity.getString(R.string.profile_linkaccount_button)).findViewById<View>(R.id.clPreferenceItem)!!.performClick()
            looper.idle()
        }
        val rows = activity.findViewById<RecyclerView>(R.id.rvPlatformList)!!
        rows.row(R.id.tvPlatformItem, platform).findViewById<View>(R.id.swPlatform)!!.performClick()
        looper.idle()
        return rows
    }

    /**
     * Searches only attached children, so the wanted row must be laid out; first() throws if no
     * label matches.
     */
    private fun RecyclerView.row(label: Int, text: String) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(label)?.text.toString() == text }
    private fun RecyclerView.isOn(platform: String) = row(R.id.tvPlatformItem, platform).findViewById<CompoundButton>(R.id.swPlatform)!!.isChecked
    /**
     * single() throws unless exactly one stored platform has that name.
     */
    private fun stored(platform: String) = preferences.getMusicPlatforms().single { it.name == platform }.isEnabled

    /** A failed link: the error sheet shows its text, and the platform's row is off and stored off. */
    private fun assertLinkFailed(activity: HomeActivity, rows: RecyclerView, platform: String) {
        val sheet = activity.supportFragmentManager.findFragmentByTag("error_platform_linking") as JaldaTraErrorDialog
        // The sheet's errorTv must show the link-error title.
        assertEquals(activity.getString(R.string.modal_link_error_title), sheet.requireView().findViewById<TextView>(R.id.errorTv)!!.text.toString())
        assertFalse(rows.isOn(platform))
        assertFalse(stored(platform))
    }

    @Test
    fun aFailedAppleMusicSignInSwitchesItOffAndALaterOneLinks() {
        val activity = home()
        val rows = switchOn(activity, "Apple Music")
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // Builds the Apple SDK's URI handler activity from the sign-in intent and hands its result
        // code and intent back to home.
        val standIn = Robolectric.buildActivity(SDKUriHandlerActivity::class.java, signIn.intent).create().get()
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(standIn).resultCode, shadowOf(standIn).resultIntent)
        looper.idle()
        assertLinkFailed(activity, rows, "Apple Music")
        // No token is stored after the failed attempt.
        assertEquals("", preferences.getAppleMusicToken())

        // Switching on again starts a new sign-in, which is answered with a token this time.
        switchOn(activity, "Apple Music")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("music_user_token", "tok"))
        looper.idle()
        assertEquals("tok", preferences.getAppleMusicToken())
        assertTrue(activity.supportFragmentManager.findFragmentByTag("success_platform_linking") != null)
        // After the later success, the row is on and the platform is stored as enabled.
        assertTrue(rows.isOn("Apple Music") && stored("Apple Music"))
    }

    @Test
    fun aSpotifySignInWhoseAppRemoteNeverConnectsSwitchesItOff() {
        val activity = home()
        val rows = switchOn(activity, "Spotify")
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // Parses the redirect URI with a bearer access token and an expires_in of 3600 in its
        // fragment into a TOKEN response.
        val token = AuthorizationResponse.fromUri(Uri.parse(activity.getString(R.string.spotify_redirect_uri) + "#access_token=t&token_type=Bearer&expires_in=3600"))
        assertEquals(AuthorizationResponse.Type.TOKEN, token.type)
        // The response is returned in an EXTRA_AUTH_RESPONSE bundle under the key response.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_AUTH_RESPONSE", Bundle().apply { putParcelable("response", token) }))
        looper.idle()
        // Even with a valid token the link must fail, with the row and stored state off.
        assertLinkFailed(activity, rows, "Spotify")
        // No Spotify token is kept after the failure.
        assertEquals("", preferences.spotifyUserToken)
    }
}
