package com.nordetor.radio.presentation.lansaza.lansaza

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.home.HomeActivity
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import com.nordetor.radio.presentation.walkthrough.WalkThroughActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import java.time.Duration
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

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                paths += request.path!!
                return when {
                    request.path!!.contains("userGetById") -> MockResponse().setBody("""{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"2000-01-02","email1":"a@b.c","name":"Ana"},"result":[]}}}""")
                    request.path == "/img.png" -> MockResponse().setResponseCode(404)
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        server.start()
        LansaZaViewModel.firstLaunch = true
        koin.setProperty("api_base_url", server.url("/").toString())
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"constants":{"didomiEnabled":true},
            "splash":{"image":"${server.url("/img.png")}","confirmation":"${server.url("/confirm")}"},
            "brand":{"countries":{"0":{"portal":"p40"}}}}}""")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    private fun launch(): Class<*>? {
        val activity = Robolectric.buildActivity(LansaZaActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 15_000
        var next: android.content.Intent? = null
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(20)
            activity.window.decorView.draw(Canvas(bitmap)) // the image's crossfade only ends as it is drawn
            next = shadowOf(activity).nextStartedActivity
        }
        return next?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun `1 firstLaunchConfirmsTheSplashWritesTheDefaultStationAndGoesToTheWalkthrough`() {
        assertEquals(WalkThroughActivity::class.java, launch())
        assertEquals(listOf("/confirm", "/img.png"), paths.sorted())
        val prefs = koin.get<PreferencesStore>().preferences
        assertEquals("002391", prefs.getString("stationId", null))
        assertEquals("1", prefs.getString("stationPosition", null))
    }

    @Test
    fun consentChoiceFromTheNoticeIsStored() {
        launch()
        @Suppress("UNCHECKED_CAST")
        val listeners = Didomi::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(Didomi.getInstance()) as List<EventListener>
        listeners.filterIsInstance<ConsentEventListener>().last().noticeClickAgree(NoticeClickAgreeEvent())
        assertEquals("all-accepted", koin.get<PreferencesStore>().preferences.getString("consentsdidomi", null))
    }

    @Test
    fun rememberedUserIsSignedInAgainAndGoesHome() {
        koin.get<PreferencesStore>().editor.putBoolean("isLogged", true).putBoolean("rememberUser", true)
            .putString("userId", "42").putBoolean("isFirstTimeLaunched", false).commit()
        assertEquals(HomeActivity::class.java, launch())
        assertEquals(true, paths.any { it.contains("operation%40serv=userGetById") && it.contains("=42") })
    }
}
