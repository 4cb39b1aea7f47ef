/*
 * Exercises the register view model against the LocalApi server in three cases: a full
 * registration, a refusal carrying an error code, and the under-14 birthday check. form() takes
 * the view model from the global Koin context and sets consents, birthday and confirmation before
 * registerAccept is called. The server is called off the test thread, so waitFor idles the main
 * looper until the expected state appears. Requests are then taken from the server in the order
 * they were sent, and their query parameters are checked.
 */
package registration

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.register.RegisterState2
import com.nordetor.radio.presentation.register.RegisterViewModel
import consent.ConsentItem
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
class RegisterTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        // The stored country's portal is what the register request is expected to send as
        // portal@serv, p40 here.
        koin.get<PreferencesStore>().editor.putString("country", """{"portal":"p40"}""").commit()
    }

    private fun waitFor(done: () -> Boolean) {
        // Gives up after ten seconds instead of hanging; the assertion that follows then fails on
        // the last state seen.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun form(): RegisterViewModel = koin.get<RegisterViewModel>().apply {
        updatePreferences(listOf(ConsentItem("news", "consentimiento", "News"), ConsentItem("titular", "oposicion", "Owner")))
        // Every consent and opposition item built by updatePreferences is selected, so the request
        // carries preferencias=news and titular=1, as checked below.
        state.listCons.forEach { it.selected = true }
        state.listOposition.forEach { it.selected = true }
        // The birthday is entered as 05/03/1990 and is expected in the request as 1990-03-05.
        updateDate("05/03/1990")
        updateBoxConfirm(true)
    }

    @Test
    fun registrationSendsTheActivationMail() {
        // Two replies are queued: the first answers the register call and the second the
        // sendMailActivate call that follows it.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}"""))
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}"""))
        val viewModel = form()
        viewModel.registerAccept("ana@example.org", "secret123")
        waitFor { viewModel.state.registerOK }
        assertTrue(viewModel.state.registerOK)
        val register = server.takeRequest().requestUrl!!
        assertEquals("userRegister", register.queryParameter("operation@serv"))
        assertEquals("p40", register.queryParameter("portal@serv"))
        assertEquals("1990-03-05", register.queryParameter("birthday"))
        assertEquals("news", register.queryParameter("preferencias"))
        assertEquals("1", register.queryParameter("titular"))
        assertEquals("sendMailActivate", server.takeRequest().requestUrl!!.queryParameter("operation@serv"))
    }

    @Test
    fun existingUserShowsTheUserExistsError() {
        // A KO result whose second element is 12.0 is expected to come out as an Error transition
        // with code 12.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":"KO","result":["KO",12.0,"exists"]}}}"""))
        val viewModel = form()
        viewModel.registerAccept("ana@example.org", "secret123")
        waitFor { viewModel.transitionLiveData.value is RegisterState2.Error }
        assertEquals(12, (viewModel.transitionLiveData.value as RegisterState2.Error).code)
        assertFalse(viewModel.state.registerOK)
    }

    @Test
    fun underFourteenKeepsTheButtonDisabled() {
        val viewModel = koin.get<RegisterViewModel>()
        // Today's date gives an age of zero, under fourteen, so the birthday is rejected and the
        // button stays disabled.
        viewModel.updateDate(java.text.SimpleDateFormat("dd/MM/yyyy").format(java.util.Date()))
        assertFalse(viewModel.state.birthdayCorrect)
        assertFalse(viewModel.state.buttonEnable)
    }
}
