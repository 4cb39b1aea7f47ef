/*
 * Tests the screen that completes a social sign-up. On success the userRegisterRS,
 * sendMailBienvenida and email-carrying requests are sent in that order. A KO reply ends in the
 * Error transition. The fragment refuses a birthday one day short of 14 years after an adult one
 * was accepted. Before each test, start() writes a country with portal p40 at position 0 into the
 * database tree and into preferences. complete() sets up the view model, ticks the conditions and
 * launches the register coroutine in the view model's own scope.
 */
package registration

import org.junit.Rule
import testing.LocalApi
import android.os.Bundle
import android.os.Looper
import android.widget.DatePicker
import androidx.fragment.app.FragmentActivity
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.register.RegisterClickedCoroutine
import com.nordetor.radio.presentation.register.RegisterTransition
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import com.nordetor.radio.presentation.register.ScreenCompleteViewEntry
import com.nordetor.radio.presentation.register.ScreenCompleteViewModel
import consent.ConsentItem
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScreenCompleteTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        // The database tree and the preferences both point at country position 0, so the country
        // looked up there has portal p40.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40"}}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("country", """{"portal":"p40"}""").commit()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun complete(viewModel: ScreenCompleteViewModel) {
        // setupInitialValues takes an Activity, so a bare one is built with Robolectric.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        viewModel.setupInitialValues(activity, listOf(ConsentItem("news", "consentimiento", "News")),
            "03/05/1990", "ana@example.org", "g-1", "google", "tok")
        // The conditions flag is set directly and updateButtonEnabled then recomputes the button,
        // in place of the user ticking the box.
        viewModel.registerState.conditionsSelected = true
        viewModel.updateButtonEnabled()
        // The coroutine runs in the view model's scope, so it outlives this call; the birthday it
        // sends is the one given here, checked below as 1990-03-05.
        viewModel.launch { RegisterClickedCoroutine(viewModel, "1990-03-05", null).invoke(this) }
    }

    @Test
    fun socialSignUpRegistersSendsTheWelcomeMailThenLogsIn() {
        // One reply is queued for each of the three requests the successful flow makes.
        repeat(3) { server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}""")) }
        val viewModel = koin.get<ScreenCompleteViewModel>()
        complete(viewModel)
        assertEquals(true, viewModel.registerState.buttonEnable)
        // No single end state is read here, so the test waits until the server has received three
        // requests.
        waitFor { server.requestCount >= 3 }
        val register = server.takeRequest().requestUrl!!
        assertEquals("userRegisterRS", register.queryParameter("operation@serv"))
        // The social user id given to setupInitialValues is sent as snuserid.
        assertEquals("g-1", register.queryParameter("snuserid"))
        assertEquals("1990-03-05", register.queryParameter("birthday"))
        assertEquals("sendMailBienvenida", server.takeRequest().requestUrl!!.queryParameter("operation@serv"))
        assertEquals("ana@example.org", server.takeRequest().requestUrl!!.queryParameter("email"))
    }

    @Test
    fun refusedSignUpEndsWithTheErrorDialog() {
        // Only the register call gets a reply, a KO result; nothing else is queued.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":"KO","result":["KO",0.0,"no"]}}}"""))
        val viewModel = koin.get<ScreenCompleteViewModel>()
        complete(viewModel)
        waitFor { viewModel.transitionLiveData.value == RegisterTransition.Error }
        assertEquals(RegisterTransition.Error, viewModel.transitionLiveData.value)
    }

    @Test
    fun aPickUnderFourteenAfterAnAdultOneIsRefused() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ScreenCompleteFragment().apply {
            arguments = Bundle().apply {
                putParcelable("entryArg", ScreenCompleteViewEntry.ScreenComplete("", listOf(ConsentItem("news", "consentimiento", "News")), "ana@example.org", "g-1", "google", "tok"))
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val picker = DatePicker(activity)
        // Month 2 is March because picker months count from zero; the adult date is accepted first
        // so the later refusal is a real change of state.
        fragment.onDateSet(picker, 1990, 2, 5)
        assertTrue(fragment.viewModel.registerState.birthdayCorrect)
        // Turns 14 tomorrow.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // The current year of tomorrow minus 14, with tomorrow's month and day, makes the 14th
        // birthday fall tomorrow, so the age today is 13.
        fragment.onDateSet(picker, tomorrow[Calendar.YEAR] - 14, tomorrow[Calendar.MONTH], tomorrow[Calendar.DAY_OF_MONTH])
        assertFalse(fragment.viewModel.registerState.birthdayCorrect)
    }
}
