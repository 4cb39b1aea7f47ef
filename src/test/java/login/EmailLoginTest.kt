/*
 * Drives the e-mail login use case against a local mock server and checks what it sends, what it
 * stores and what it reports. Each test queues the server's answers in order and then calls login,
 * which waits on the main looper until the use case's observer has received one value or error. A
 * success is checked in the request query, the shared preferences and the settings repository. A
 * failure is checked as the ContentError handed to the observer.
 */
package login

import org.junit.Rule
import testing.LocalApi
import android.content.Context
import android.os.Looper
import app.business.ContentError
import app.database.ProfileReference
import app.database.core.Path
import app.ordering.Observable
import app.radio.PreferencesStore
import com.google.android.gms.internal.measurement.c1_2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import model.LoginResponse
import okhttp3.mockwebserver.MockResponse
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usecase.LoginUseCase

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /**
     * The LocalApi rule provides the mock server whose queued answers the login calls receive in
     * order.
     */
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin
    /**
     * Collects whatever the observer receives, whether a LoginResponse or a ContentError. login
     * stops waiting as soon as this list holds one entry.
     */
    private val results = mutableListOf<Any>()

    @Before
    fun start() {
        koin = GlobalContext.get()
        // The login request's portal@serv parameter is expected to come from this country entry,
        // which countryPosition 0 selects on the next line.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40"}}}}}""")
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("origin", "app").putString("product", "radio").commit()
    }

    private fun login(mail: String) {
        val useCase = koin.get<LoginUseCase>()
        useCase.callback = object : Observable.Observer<LoginResponse> {
            override fun onValue(value: LoginResponse) { results += value }
            override fun onError(error: ContentError) { results += error }
        }
        // The use case runs in a main-scope coroutine, so it advances only while the loop below
        // idles the Robolectric main looper. After ten seconds the loop gives up and leaves
        // results empty, and the assertions that follow then fail.
        MainScope().launch { useCase(mail, "secret", c1_2.n(mail), false) }
        val end = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun emailLoginKeepsTheUserInThePreferencesAndTheDatabase() {
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{"id":"42","uidEPAuth":"uid-9","born_date":"2000-01-02","email1":"ana@example.org","name":"Ana"},"result":[]}}}"""))
        // The second answer serves the follow-up call to checkUserHttp, which a successful login
        // makes after userLogin.
        server.enqueue(MockResponse().setBody("{}"))
        login("ana@example.org")
        assertTrue(results.single() is LoginResponse)
        val call = server.takeRequest().requestUrl!!
        assertEquals("userLogin", call.queryParameter("operation@serv"))
        assertEquals("p40", call.queryParameter("portal@serv"))
        assertEquals(c1_2.n("ana@example.org"), call.queryParameter("token@serv"))
        assertEquals("secret", call.queryParameter("pwd"))
        assertEquals("/checkUserHttp", server.takeRequest().path)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        assertEquals("2000-01-02", prefs.getString("bornDate", null))
        assertEquals("ana@example.org", prefs.getString("mail", null))
        assertEquals("uid-9", prefs.getString("userIdNordetor", null))
        assertEquals("42", prefs.getString("userId", null))
        // The read defaults to true, so only a stored false passes. The fourth argument of the use
        // case call in login was false.
        assertEquals(false, prefs.getBoolean("rememberUser", true))
        val repo = koin.get<ProfileReference>(named("firebase_database")).repo
        assertEquals("42", repo.get(Path("users/42/userID"))?.asString)
    }

    @Test
    fun wrongPasswordIsReportedWithItsCode() {
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":"KO","result":["KO",80.0,"bad password"]}}}"""))
        login("ana@example.org")
        // A KO result with code 80 reaches the observer as ContentError code 3 carrying the
        // server's message, so the test pins the mapping from the server code to the app's own
        // code.
        assertEquals(ContentError(3, "bad password"), results.single())
    }

    @Test
    fun hashIsLowerCaseMd5() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", c1_2.n("hello"))
    }
}
