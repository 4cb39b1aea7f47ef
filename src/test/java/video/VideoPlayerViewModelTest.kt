package video

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.video.model.VideoItem
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewModel
import com.nordetor.radio.presentation.views.players.video.VideoView
import com.nordetor.radio.presentation.views.players.video.ViewState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewModelTest {
    private val server = MockWebServer()
    private lateinit var koin: Koin
    private lateinit var viewModel: VideoPlayerViewModel

    @Before
    fun start() {
        server.start()
        koin = GlobalContext.get()
        koin.setProperty("api_base_url", server.url("/").toString())
        viewModel = koin.get()
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    private fun playerState(): ViewState.PlayerState? {
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.stateLiveData.value !is ViewState.PlayerState && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return viewModel.stateLiveData.value as? ViewState.PlayerState
    }

    @Test
    fun videoKnownByIdIsAskedForWithTheTokenAndPlayedNatively() {
        server.enqueue(MockResponse().setBody("""{"token":"tok-1"}"""))
        server.enqueue(MockResponse().setBody("""{"id":"42","url":"https://cdn.example/v/42.mp4","title":"Concierto","subtitle":"En directo"}"""))
        viewModel.videoView = VideoView(RuntimeEnvironment.getApplication())
        viewModel.fetchYoutubeVideo("42")
        val state = playerState()!!
        assertEquals("Concierto", state.title)
        assertEquals("42", state.idNordetor)
        assertFalse(state.isYoutube)
        assertEquals("/auth/token", server.takeRequest().path)
        val detail = server.takeRequest()
        assertEquals("42", detail.requestUrl!!.queryParameter("id"))
        assertEquals("bearer tok-1", detail.getHeader("Authorization"))
    }

    @Test
    fun externalVideoGoesToTheYoutubePlayer() {
        viewModel.attachView(
            VideoView(RuntimeEnvironment.getApplication()),
            VideoItem("https://www.youtube.com/watch?v=abc123", "", "", "externo", "video", "7")
        )
        val state = playerState()!!
        assertTrue(state.isYoutube)
        assertEquals("abc123", state.youtubeId)
        assertEquals("No disponible", state.title)
    }
}
