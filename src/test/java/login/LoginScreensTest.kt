/*
 * Exercises the login flow at two levels: the start, mail and Google view models taken from Koin,
 * and LoginActivity itself with its navigation host, driven by clicks on its fragments' bindings.
 * The screen tests answer through dispatchers keyed on the operation@serv query parameter.
 * Together, loginOnScreen, idleUntil and awaitCall type the credentials, press login, pump the
 * main looper and pick out the server call a test cares about.
 */
package login

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import app.database.ProfileReference
import app.radio.PreferencesStore
import app.signin.UiState
import com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel
import com.nordetor.radio.presentation.login.loginrs.ViewState
import com.nordetor.radio.presentation.login.loginuserpassword.LoginEvent
import com.nordetor.radio.presentation.login.loginuserpassword.LoginState
import com.nordetor.radio.presentation.login.loginuserpassword.LoginViewModel
import okhttp3.mockwebserver.MockResponse
import activation.RadioFragment
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.loginuserpassword.LoginFragment
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.login.password.PasswordResetFragment
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.prisaradio.replicapp.m80.R
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import ui.dialog.ModifyDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo
            .load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40","required":true}}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("country", "{\"portal\":\"p40\"}").commit()
    }

    @Test
    fun requiredLoginHidesTheSkipOptionAndLaterGoesHome() {
        val viewModel = koin.get<LoginRSViewModel>()
        // Idling lets the view model post its first state before that state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState.SkipLogin(false), viewModel.transitionLiveData.value)
        viewModel.onLaterClicked()
        // Pressing later moves the state to Idle, the same end state the Google attach test waits
        // for.
        assertEquals(ViewState.Idle, viewModel.transitionLiveData.value)
    }

    @Test
    fun failedGoogleSignInReturnsToTheFirstStep() {
        val viewModel = koin.get<LoginRSViewModel>()
        viewModel.onSignInResult(UiState.Error)
        // A UiState.Error from sign-in must send the flow back to Step with code 0.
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
        // The assertion reads the form captured before the toggle, so it expects seePassword to
        // change that object in place rather than post a new state.
        assertTrue(form.passVisible)
        viewModel.onResetPassword()
        assertEquals(LoginEvent.Success, viewModel.transitionLiveData.value)
    }

    @Test
    fun googleAccountToAttachIsLinkedThenLoggedIn() {
        val ok = """{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"2000-01-02","email1":"ana@example.org","name":"Ana"},"result":[]}}}"""
        // The first userLoginRS gets a KO whose AttRS result asks for the account to be attached,
        // and every later one gets ok. userAttachRS always gets ok, and any other call gets an
        // empty object.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            // This flag flips to false on the first login call, so the login repeated after
            // attaching succeeds.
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
        // Drains every recorded request and keeps only those that carry an operation, so calls
        // without one are dropped before the order is compared.
        val ops = List(server.requestCount) { server.takeRequest().requestUrl!! }.filter { it.queryParameter("operation@serv") != null }
        assertEquals(ViewState.Idle, viewModel.transitionLiveData.value)
        assertTrue(koin.get<PreferencesStore>().preferences.getBoolean("isLogged", false))
        assertEquals(listOf("userLoginRS", "userAttachRS", "userLoginRS"), ops.map { it.queryParameter("operation@serv") })
        // The attach call must carry the id token from the sign-in result as sntoken.
        assertEquals("id-token", ops[1].queryParameter("sntoken"))
    }

    @Test
    fun loginStartOffersItsWaysInAndTheMailFormsShowTheirHints() {
        // setup runs the activity through creation and resume, so the navigation host is already
        // showing its start fragment.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // primaryNavigationFragment is the fragment the host currently shows. Each cast here fails
        // if the preceding click did not navigate.
        with((host.childFragmentManager.primaryNavigationFragment as LoginRSFragment).binding!!) {
            assertEquals(listOf(R.string.login_title, R.string.login_google, R.string.login_with_mail, R.string.login_later).map(activity::getString),
                listOf(tvTitleLogin, btGoogle, btLogin, tvLater).map { it.text.toString() })
            btLogin.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        with((host.childFragmentManager.primaryNavigationFragment as LoginFragment).binding!!) {
            assertEquals(listOf(R.string.login_hint_mail, R.string.login_hint_password).map(activity::getString), listOf(etcMail, etcPassword).map { it.etText.hint.toString() })
            assertEquals(activity.getString(R.string.login_enter), btLogin.text.toString())
            tvForget.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        with((host.childFragmentManager.primaryNavigationFragment as PasswordResetFragment).binding!!) {
            assertEquals(activity.getString(R.string.login_hint_mail), etcMail.etText.hint.toString())
            assertEquals(activity.getString(R.string.login_reset_button), btReset.text.toString())
        }
    }

    /**
     * Polls done every 20 milliseconds while idling the main looper, for at most ten seconds. On
     * timeout it returns silently and leaves the caller's assertion to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** Logs in on the e-mail screen of LoginActivity, the user service answering [answer]. */
    private fun loginOnScreen(answer: String, controller: ActivityController<LoginActivity> = Robolectric.buildActivity(LoginActivity::class.java)): Pair<NavHostFragment, LoginFragment> {
        // Only userLogin receives answer. Every other call, including those made after the login,
        // gets an empty object.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                MockResponse().setBody(if (request.requestUrl!!.queryParameter("operation@serv") == "userLogin") answer else "{}")
        }
        // Taking the controller as a parameter lets a caller keep it and recreate the activity
        // afterwards.
        val activity = controller.setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Navigates straight to the mail form instead of clicking through the start screen.
        host.navController.navigate(R.id.action_loginRSFragment_to_loginFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val login = host.childFragmentManager.primaryNavigationFragment as LoginFragment
        login.binding!!.etcMail.binding.etText.setText("ana@example.org")
        login.binding!!.etcPassword.binding.etText.setText("secret")
        // The click only starts the login, so callers wait for its effects with idleUntil.
        login.binding!!.btLogin.performClick()
        return host to login
    }

    private fun awaitCall(operation: String): RecordedRequest {
        var call: RecordedRequest? = null
        // Each poll takes at most one request within 20 milliseconds and keeps it only if its
        // operation matches; otherwise any earlier match is kept. Requests that do not match are
        // consumed and lost.
        idleUntil { call = server.takeRequest(20, TimeUnit.MILLISECONDS)?.takeIf { it.requestUrl!!.queryParameter("operation@serv") == operation } ?: call; call != null }
        // Throws if no matching call arrived within the ten seconds.
        return call!!
    }

    @Test
    fun loginWithoutBirthDateAsksForItAndSavesThePickedDate() {
        // An empty born_date in an otherwise successful answer is what makes the mail screen show
        // the dialog tagged modify.
        val (host, login) = loginOnScreen("""{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"","email1":"ana@example.org","name":"Ana"},"result":[]}}}""")
        idleUntil { login.childFragmentManager.findFragmentByTag("modify") != null }
        (login.childFragmentManager.findFragmentByTag("modify") as ModifyDialogFragment).binding!!.btnFill.performClick()
        // Pressing fill is expected to navigate to MyDataFragment, which the host then shows.
        shadowOf(Looper.getMainLooper()).idle()
        val myData = host.childFragmentManager.primaryNavigationFragment as MyDataFragment
        // Month 0 is January because picker months count from zero, so the birthday parameter goes
        // out with month 01 and day 05.
        myData.onDateSet(null, 1990, 0, 5)
        myData.binding!!.btnAccept.performClick()
        assertEquals("1990-01-05", awaitCall("userModify").requestUrl!!.queryParameter("birthday"))
    }

    @Test
    fun pendingActivationDialogResendsTheActivationMail() {
        // A KO result with code 87 is the case that opens the RadioFragment dialog on the mail
        // screen.
        val login = loginOnScreen("""{"output":{"entity":{"output":"KO","result":["KO",87.0,"inactive"]}}}""").second
        idleUntil { login.childFragmentManager.fragments.any { it is RadioFragment } }
        val dialog = login.childFragmentManager.fragments.first { it is RadioFragment } as RadioFragment
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button must resend activation to the address typed by loginOnScreen.
        assertEquals("ana@example.org", awaitCall("sendMailActivate").requestUrl!!.queryParameter("email"))
    }

    @Test
    fun missingDataDialogClosesWhenTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java)
        val login = loginOnScreen("""{"output":{"entity":{"output":{"id":"42","uidEPAuth":"u","born_date":"","email1":"ana@example.org","name":"Ana"},"result":[]}}}""", controller).second
        idleUntil { login.childFragmentManager.findFragmentByTag("modify") != null }
        // recreate destroys the activity and builds a new one from saved state. The assertion
        // requires that the modify dialog is not restored on the new mail screen.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(null, host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentByTag("modify"))
    }
}
