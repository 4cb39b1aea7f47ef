/*
 * Runs the launcher activity against a MockWebServer that records every request path. The server
 * answers user lookups with userAnswer, fails the splash image with a 404 and returns an empty
 * object for anything else. start points the Koin api_base_url at the server and loads database
 * settings whose splash image and confirmation urls point there too. Routing tests expect the
 * walkthrough on a first launch, home for a remembered user the service still knows, login once
 * the service rejects that user, and never the block screen. Two more tests answer the consent
 * notice and read its effects.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

import android.os.Looper
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import com.nordetor.radio.presentation.walkthrough.WalkThroughActivity
import com.nordetor.radio.presentation.lansaza.blockscreen.BlockScreenFragment
import com.prisaradio.replicapp.m80.R
import config.RemoteConfigProvider
import analytics2.AnalyticsTracker
import app.listeners2.PlaybackRequest
import app.ordering.UserPreferences
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import model.CurrentUserProfile
import navigation.NavigationHelper
import org.junit.Assert.assertTrue
import playback.PlaybackItem
import playback.Playlist
import playback.StreamUrl
import testing.startLauncher
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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

/** The launcher's splash: its config and image, the consent notice and the routing that follows. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val server = MockWebServer()
    private val koin get() = GlobalContext.get()
    private val paths = mutableListOf<String>()
    /**
     * Kept mutable so a test can switch in a rejection body before launching; the dispatcher reads
     * it on every userGetById request.
     */
    private var userAnswer = """{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"2000-01-02","email1":"a@b.c","name":"Ana"},"result":[]}}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The path is recorded before a response is picked, so the 404 image request and
                // unmatched calls are counted too.
                paths += request.path!!
                return when {
                    request.path!!.contains("userGetById") -> MockResponse().setBody(userAnswer)
                    request.path == "/img.png" -> MockResponse().setResponseCode(404)
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        server.start()
        koin.setProperty("api_base_url", server.url("/").toString())
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"didomiEnabled":true},
            "splash":{"image":"${server.url("/img.png")}","confirmation":"${server.url("/confirm")}"},
            "brand":{"countries":{"0":{"portal":"p40"}}}}}""")
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    /**
     * Runs startLauncher until the predicate holds, then returns the launcher with the class named
     * by the next started intent's component, or null when there is no such intent or component.
     */
    private fun launch(until: (LansaZaActivity) -> Boolean = { false }): Pair<LansaZaActivity, Class<*>?> =
        startLauncher { until(it as LansaZaActivity) }.let { (activity, next) -> activity as LansaZaActivity to next?.component?.className?.let { Class.forName(it) } }

    @Test
    fun `1 firstLaunchConfirmsTheSplashAndGoesToTheWalkthroughWithNoStationWritten`() {
        assertEquals(WalkThroughActivity::class.java, launch().second)
        // Sorting makes the check independent of request order; the failing image request still
        // counts.
        assertEquals(listOf("/confirm", "/img.png"), paths.sorted())
        val prefs = koin.get<PreferencesStore>().preferences
        // A first launch must leave both station keys unwritten, so both reads fall back to null.
        assertEquals(listOf(null, null), listOf(prefs.getString("stationId", null), prefs.getString("stationPosition", null)))
    }

    /**
     * Answers the consent notice from the launcher, then has the app send a measurement impression, play a
     * station and ask for a podcast pre-roll. Gives the stored choice, the impression's opt-in, the station the
     * stream analytics measures (null when no session) and the pre-roll's consent string.
     */
    private fun consentAnswered(agree: Boolean): List<Any?> {
        startLauncher(agree)
        koin.get<UserPreferences>().saveCountry(CurrentUserProfile(id = "1", name = "España"))
        NavigationHelper.lastImpression = null
        koin.get<AnalyticsTracker>().trackS2SImpression(RuntimeEnvironment.getApplication(), "cookies")
        // Every player() call creates a new service, so the station and the podcast request go to
        // separate instances, and the measured station is read from the first one only.
        fun player() = Robolectric.buildService(PlayerPlaybackService::class.java).create().get().tritonPlayer
        val station = player().apply {
            playItem(PlaybackRequest.Streaming("s1", Playlist("Uno", "", listOf(StreamUrl("", server.url("/live.mp3").toString())))).toMediaKey())
        }
        val episode = PlaybackItem(streamId = "e1", striUrlPlayer = server.url("/e1.mp3").toString())
        player().playItem(PlaybackRequest.PodcastRequest(episode, listOf(episode)).toMediaKey())
        shadowOf(Looper.getMainLooper()).idle()
        // The order here, stored choice, opt-in, measured station and consent string, is what the
        // agree test destructures and what the disagree test compares against.
        return listOf(koin.get<PreferencesStore>().preferences.getString("consentsdidomi", null), NavigationHelper.agent!!.optin,
            station.serviceHost?.session?.config?.station, com.tritondigital.ads.a_2.lastRequest!!.getString("gdpr_consent"))
    }

    @Test
    fun agreeingToTheNoticeOptsInTheMeasurementTheStreamAnalyticsAndThePreRoll() {
        val (stored, optin, measured, consent) = consentAnswered(agree = true)
        assertEquals(listOf("all-accepted", true, "WAVEFM s1"), listOf(stored, optin, measured))
        assertTrue((consent as String).isNotEmpty())
    }

    /**
     * Denying gives "all-denied", no opt-in, no measured station and an empty pre-roll consent
     * string.
     */
    @Test
    fun disagreeingToTheNoticeLeavesThemOut() = assertEquals(listOf("all-denied", false, null, ""), consentAnswered(agree = false))

    /** A returning user: signed in and remembered, with the station and country that onboarding chose. */
    private fun remembered() = koin.get<PreferencesStore>().apply {
        // isFirstTimeLaunched false keeps the launcher off the first-launch route, and userId 42
        // is the id it looks up again on the server.
        editor.putBoolean("isLogged", true).putBoolean("rememberUser", true).putString("userId", "42").putBoolean("isFirstTimeLaunched", false)
            .putString("stationId", "s1").putString("stationPosition", "0").putString("country", """{"id":"1","portal":"p40","register":true}""").commit()
    }

    @Test
    fun rememberedUserIsSignedInAgainAndGoesHome() {
        remembered()
        assertEquals(HomeActivity::class.java, launch().second)
        // At least one recorded query must name the userGetById operation and carry the stored id
        // 42.
        assertEquals(true, paths.any { it.contains("operation%40serv=userGetById") && it.contains("=42") })
    }

    @Test
    fun rememberedUserTheServiceNoLongerKnowsIsSignedOutAndSentToLogin() {
        // A rejection body replaces the user record, so the launcher must drop the stored session
        // instead of going home.
        userAnswer = """{"output":{"entity":{"output":"KO","result":["KO",11.0,"unknown"]}}}"""
        val prefs = remembered()
        assertEquals(LoginActivity::class.java, launch().second)
        // The defaults of true mean that reading false proves both flags were rewritten; userId
        // reads "" whether it was removed or blanked.
        assertEquals(listOf(false, false, ""), listOf(prefs.preferences.getBoolean("isLogged", true), prefs.preferences.getBoolean("rememberUser", true), prefs.preferences.getString("userId", "")))
    }

    @Test
    fun thisBuildNeverShowsTheBlockScreenEvenWhenTheRemoteSettingAsks() {
        // Both the show flag and a config asking to be always shown are set, so the test covers
        // the strongest request for a block screen.
        val remote = koin.get<RemoteConfigProvider>().remoteConfig.apply {
            set("show_block_screen", true)
            set("config_block_screen", """{"enabled":true,"alwaysShown":true,"url":"market://store"}""")
        }
        fun block(a: LansaZaActivity) = a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.singleOrNull() as? BlockScreenFragment
        try {
            // The launch stops as soon as a block screen fragment appears, so one shown even
            // briefly would be caught before routing moves on.
            val (activity, next) = launch { block(it) != null }
            // No block screen is present, and the route still ends at the walkthrough, as on any
            // first launch.
            assertEquals(listOf(null, WalkThroughActivity::class.java), listOf(block(activity), next))
        } finally { remote.set("show_block_screen", false) } // the remote config outlives the test
    }
}
