/*
 * Tests the video player view model against the LocalApi server. A video known only by its id is
 * fetched with a bearer token and played natively. An external YouTube link goes to the YouTube
 * player, with the id taken from the URL. playerState() idles the main looper until the state is a
 * PlayerState, for up to ten seconds.
 */
package video

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.video.model.VideoItem
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewModel
import com.nordetor.radio.presentation.views.players.video.VideoView
import com.nordetor.radio.presentation.views.players.video.ViewState
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoPlayerViewModelTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin
    private lateinit var viewModel: VideoPlayerViewModel

    @Before
    fun start() {
        koin = GlobalContext.get()
        // JUnit rules run before @Before methods, so the view model is taken from Koin after
        // LocalApi has already set api_base_url.
        viewModel = koin.get()
    }

    private fun playerState(): ViewState.PlayerState? {
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.stateLiveData.value !is ViewState.PlayerState && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        return viewModel.stateLiveData.value as? ViewState.PlayerState
    }

    @Test
    fun videoKnownByIdIsAskedForWithTheTokenAndPlayedNatively() {
        // Replies are served in request order: first the token, then the video detail.
        server.enqueue(MockResponse().setBody("""{"token":"tok-1"}"""))
        server.enqueue(MockResponse().setBody("""{"id":"42","url":"https://cdn.example/v/42.mp4","title":"Concierto","subtitle":"En directo"}"""))
        viewModel.videoView = VideoView(RuntimeEnvironment.getApplication())
        viewModel.fetchYoutubeVideo("42")
        val state = playerState()!!
        assertEquals("Concierto", state.title)
        assertEquals("42", state.idNordetor)
        assertFalse(state.isYoutube)
        // The token request comes first; its value is sent back on the detail request as a bearer
        // Authorization header.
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
        // The YouTube id is the v query parameter of the watch URL.
        assertEquals("abc123", state.youtubeId)
        assertEquals("No disponible", state.title)
    }
}
