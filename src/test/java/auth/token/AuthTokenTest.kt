/*
 * Fetches a token through AuthTokenObserver from the global Koin context against the LocalApi mock
 * server. fetch attaches a callback that appends either the token string or the ContentError to
 * results, then runs fetchToken to completion. One test expects the token field from the JSON body
 * and a request to /auth/token. The other expects a 401 reply delivered as a single error carrying
 * that code.
 */
package auth.token

import org.junit.Rule
import testing.LocalApi
import app.business.ContentError
import app.ordering.Observable
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthTokenTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin
    /**
     * Values and errors share one list, so each test can check that exactly one result of the
     * expected kind arrived.
     */
    private val results = mutableListOf<Any>()

    @Before
    fun start() {
        koin = GlobalContext.get()
    }

    private fun fetch() {
        val observer = koin.get<AuthTokenObserver>()
        observer.callback = object : Observable.Observer<String> {
            override fun onValue(value: String) { results += value }
            override fun onError(error: ContentError) { results += error }
        }
        // fetchToken suspends, and runBlocking holds the test until it returns. The assertions
        // expect the callback to have run by then, without idling the looper.
        runBlocking { observer.fetchToken() }
    }

    @Test
    fun theTokenReachesTheObserver() {
        server.enqueue(MockResponse().setBody("""{"token":"tok-1"}"""))
        fetch()
        assertEquals(listOf<Any>("tok-1"), results)
        assertEquals("/auth/token", server.takeRequest().path)
    }

    @Test
    fun aRefusedRequestReachesTheObserverAsAnError() {
        server.enqueue(MockResponse().setResponseCode(401))
        fetch()
        assertEquals(401, (results.single() as ContentError).code)
    }
}
