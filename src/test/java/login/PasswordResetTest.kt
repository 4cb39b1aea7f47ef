/*
 * Checks sending the password-reset mail through PasswordResetViewModel against the mock server,
 * with a selected country whose portal is p40. reset starts sendResetMail, pumps the main looper
 * until a state is posted, and returns that state as PasswordReset. It returns null for any other
 * state or on timeout. A success answer must give sendMailOk true, and a KO answer false.
 */
package login

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.google.android.gms.internal.measurement.c1_2
import com.nordetor.radio.presentation.login.password.PasswordResetState
import com.nordetor.radio.presentation.login.password.PasswordResetViewModel
import com.nordetor.radio.presentation.login.password.PasswordState
import com.nordetor.radio.presentation.login.password.sendResetMail
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordResetTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40"}}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").commit()
    }

    private fun reset(viewModel: PasswordResetViewModel): PasswordResetState.PasswordReset? {
        // The view model is itself the coroutine scope the send runs in.
        viewModel.launch { viewModel.sendResetMail("ana@example.org") }
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.stateLiveData.value == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return viewModel.stateLiveData.value as? PasswordResetState.PasswordReset
    }

    @Test
    fun resetMailIsSentForTheTypedAddress() {
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}"""))
        val viewModel = koin.get<PasswordResetViewModel>()
        assertEquals(true, reset(viewModel)?.sendMailOk)
        // Once the answer arrives, the loading transition must be switched off again.
        assertEquals(PasswordState.Loading(false), viewModel.transitionLiveData.value)
        val call = server.takeRequest().requestUrl!!
        assertEquals("ana@example.org", call.queryParameter("email"))
        assertEquals("p40", call.queryParameter("portal@serv"))
        // The token parameter is compared with the same call applied to the typed address, not
        // with a fixed value.
        assertEquals(c1_2.n("ana@example.org"), call.queryParameter("token@serv"))
    }

    @Test
    fun unknownAddressShowsTheResetError() {
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":"KO","result":["KO",14.0,"unknown"]}}}"""))
        // A KO with code 14 must still post a PasswordReset state, only with sendMailOk false. A
        // missing state would give null and fail as well.
        assertEquals(false, reset(koin.get())?.sendMailOk)
    }
}
