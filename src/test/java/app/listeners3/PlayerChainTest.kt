package app.listeners3

import android.os.Looper
import app.listeners2.LifecycleCallbacks
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import com.nordetor.radio.presentation.players.apis.service.PlayerPlaybackService
import di.appModule
import di.dataModule
import di.viewModelModule
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.Playlist
import playback.StreamUrl

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerChainTest {
    private val server = MockWebServer()

    @After
    fun stop() { stopKoin(); server.shutdown() }

    @Test
    fun streamRequestReachesThePlayerAndItsStateComesBack() {
        server.enqueue(MockResponse().setBody("not audio"))
        val koin = startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(appModule, dataModule, viewModelModule) }.koin
        val controller = koin.get<PlayerController>()
        val service = Robolectric.buildService(PlayerPlaybackService::class.java).create().get()
        val opened = mutableListOf<String>()
        controller.lifecycleEvents.addListener(object : LifecycleCallbacks {
            override fun onOpen(playlist: Playlist) {}
            override fun onClose(playlist: Playlist) { opened += playlist.name }
            override fun onPause(playlist: Playlist) {}
        })

        val url = server.url("/live.mp3").toString()
        // Robolectric's media session does not pass transport controls on, so the request is
        // handed over as the service's session callback does.
        val request = PlaybackRequest.Streaming("s1", Playlist("Station", "", listOf(StreamUrl("", url))))
        TritonMediaPlayer.playItem(service.tritonPlayer, request.toMediaKey())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Station"), opened)
        assertEquals("s1", service.tritonPlayer.currentItem?.let { (it as MediaKey.Streaming).id })
        val served = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertTrue(served.path!!.startsWith("/live.mp3?dist=") && served.path!!.contains("&csegid=11000&"))
    }
}
