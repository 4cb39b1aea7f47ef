/*
 * Tests confirming an account deletion from a link. The view model takes the token from the link
 * and sends it with the userUnregister operation. The reply decides whether the user is logged
 * out. Each test first marks the user as logged in, so that a logout can be observed.
 */
package unregister

import org.junit.Rule
import testing.LocalApi
import android.net.Uri
import android.os.Looper
import app.ordering.UserPreferences
import com.nordetor.radio.presentation.profile.mydata.personaldata.unregister.UnregisterState
import com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmViewModel
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnregisterConfirmTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        koin.get<UserPreferences>().setLogged(true)
    }

    private fun confirm(): UnregisterState? {
        val viewModel = koin.get<UnregisterConfirmViewModel>()
        // The token follows an empty query key (?=token-1) and is expected back as the message
        // parameter.
        viewModel.evaluateUri(Uri.parse("https://link.example/unregister?=token-1"))
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper until any state arrives, for up to ten seconds; on timeout null is
        // returned and the type checks fail.
        while (viewModel.stateLiveData.value == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return viewModel.stateLiveData.value
    }

    @Test
    fun confirmedDeletionLogsTheUserOut() {
        // A reply with an output object and an empty result is expected to give EmailSent and to
        // clear the logged flag.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{"id":"42"},"result":[]}}}"""))
        assertTrue(confirm() is UnregisterState.EmailSent)
        val call = server.takeRequest().requestUrl!!
        assertEquals("userUnregister", call.queryParameter("operation@serv"))
        assertEquals("token-1", call.queryParameter("message"))
        assertEquals(false, koin.get<UserPreferences>().isLogged())
    }

    @Test
    fun refusedDeletionKeepsTheUser() {
        // KO in the result is expected to give Error and to leave the logged flag as it was.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":"no","result":["KO",3.0,"no"]}}}"""))
        assertTrue(confirm() is UnregisterState.Error)
        assertEquals(true, koin.get<UserPreferences>().isLogged())
    }
}
