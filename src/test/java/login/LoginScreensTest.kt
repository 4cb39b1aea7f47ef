package login

import android.os.Looper
import app.database.ProfileReference
import app.radio.PreferencesStore
import app.signin.UiState
import com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel
import com.nordetor.radio.presentation.login.loginrs.ViewState
import com.nordetor.radio.presentation.login.loginuserpassword.LoginEvent
import com.nordetor.radio.presentation.login.loginuserpassword.LoginState
import com.nordetor.radio.presentation.login.loginuserpassword.LoginViewModel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    private val server = MockWebServer()
    private lateinit var koin: Koin

    @Before
    fun start() {
        server.start()
        koin = GlobalContext.get()
        koin.setProperty("api_base_url", server.url("/").toString())
        koin.get<ProfileReference>(named("firebase_database")).repo
            .load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40","required":true}}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("country", "{\"portal\":\"p40\"}").commit()
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    @Test
    fun requiredLoginHidesTheSkipOptionAndLaterGoesHome() {
        val viewModel = koin.get<LoginRSViewModel>()
        assertEquals(ViewState.SkipLogin(false), viewModel.transitionLiveData.value)
        viewModel.onLaterClicked()
        assertEquals(ViewState.Idle, viewModel.transitionLiveData.value)
    }

    @Test
    fun failedGoogleSignInReturnsToTheFirstStep() {
        val viewModel = koin.get<LoginRSViewModel>()
        viewModel.onSignInResult(UiState.Error)
        assertEquals(0, (viewModel.transitionLiveData.value as ViewState.Step).code)
    }

    @Test
    fun malformedMailMarksTheClickAndPasswordToggles() {
        val viewModel = koin.get<LoginViewModel>()
        viewModel.checkEmailField("ana@")
        val form = viewModel.stateLiveData.value as LoginState.Login
        assertTrue(form.clicked)
        assertEquals(false, form.mailCorrect)
        viewModel.seePassword()
        assertTrue(form.passVisible)
        viewModel.onResetPassword()
        assertEquals(LoginEvent.Success, viewModel.transitionLiveData.value)
    }

    @Test
    fun activationMailGoesToTheTypedAddress() {
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}"""))
        val viewModel = koin.get<LoginViewModel>()
        viewModel.launch { viewModel.sendActivationEmail("ana@example.org") }
        var call: okhttp3.mockwebserver.RecordedRequest? = null
        val end = System.currentTimeMillis() + 10_000
        while (call == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            call = server.takeRequest(20, TimeUnit.MILLISECONDS)
        }
        val url = call!!.requestUrl!!
        assertEquals("sendMailActivate", url.queryParameter("operation@serv"))
        assertEquals("ana@example.org", url.queryParameter("email"))
    }

    @Test
    fun googleAccountToAttachIsLinkedThenLoggedIn() {
        val ok = """{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"2000-01-02","email1":"ana@example.org","name":"Ana"},"result":[]}}}"""
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            var first = true
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = when (request.requestUrl!!.queryParameter("operation@serv")) {
                "userLoginRS" -> MockResponse().setBody(if (first) { first = false; """{"output":{"entity":{"output":"KO","result":["KO","AttRS","attach"]}}}""" } else ok)
                "userAttachRS" -> MockResponse().setBody(ok)
                else -> MockResponse().setBody("{}")
            }
        }
        val viewModel = koin.get<LoginRSViewModel>()
        viewModel.onSignInResult(UiState.Message2("ana@example.org", "id-token", "g-1"))
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.transitionLiveData.value != ViewState.Idle && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val ops = List(server.requestCount) { server.takeRequest().requestUrl!! }.filter { it.queryParameter("operation@serv") != null }
        assertEquals(ViewState.Idle, viewModel.transitionLiveData.value)
        assertTrue(koin.get<PreferencesStore>().preferences.getBoolean("isLogged", false))
        assertEquals(listOf("userLoginRS", "userAttachRS", "userLoginRS"), ops.map { it.queryParameter("operation@serv") })
        assertEquals("id-token", ops[1].queryParameter("sntoken"))
    }

    @Test
    fun loginWithoutBirthDateAsksForItAndSavesThePickedDate() {
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setBody(
                if (request.requestUrl!!.queryParameter("operation@serv") == "userLogin") """{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"","email1":"ana@example.org","name":"Ana"},"result":[]}}}""" else "{}")
        }
        val activity = org.robolectric.Robolectric.buildActivity(com.nordetor.radio.presentation.login.LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(com.prisaradio.replicapp.m80.R.id.nav_host_fragment) as androidx.navigation.fragment.NavHostFragment
        host.navController.navigate(com.prisaradio.replicapp.m80.R.id.action_loginRSFragment_to_loginFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val login = host.childFragmentManager.primaryNavigationFragment as com.nordetor.radio.presentation.login.loginuserpassword.LoginFragment
        login.binding!!.etcMail.binding.etText.setText("ana@example.org")
        login.binding!!.etcPassword.binding.etText.setText("secret")
        login.binding!!.btLogin.performClick()
        var dialog: ui.dialog.ModifyDialogFragment? = null
        val end = System.currentTimeMillis() + 10_000
        while (dialog == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); dialog = login.childFragmentManager.findFragmentByTag("modify") as? ui.dialog.ModifyDialogFragment }
        dialog!!.binding!!.btnFill.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val myData = host.childFragmentManager.primaryNavigationFragment as com.nordetor.radio.presentation.profile.mydata.MyDataFragment
        myData.onDateSet(null, 1990, 0, 5)
        myData.binding!!.btnAccept.performClick()
        var call: okhttp3.mockwebserver.RecordedRequest? = null
        while (call?.requestUrl?.queryParameter("operation@serv") != "userModify" && System.currentTimeMillis() < end + 10_000) {
            shadowOf(Looper.getMainLooper()).idle(); call = server.takeRequest(20, TimeUnit.MILLISECONDS) ?: call
        }
        assertEquals("1990-01-05", call!!.requestUrl!!.queryParameter("birthday"))
    }
}
