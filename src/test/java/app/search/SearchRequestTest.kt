/*
 * Runs SearchObserver from the global Koin context against the LocalApi mock server. search()
 * attaches an observer that keeps the last page and the last error. Each test queues one response
 * and invokes the observer with a token, media, text, country, page and page size. It then checks
 * what reached the observer and, on success, the request that was sent.
 */
package app.search

import org.junit.Rule
import testing.LocalApi
import app.business.ContentError
import app.data.response.SearchResponse
import app.ordering.Observable
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRequestTest {
    /**
     * The rule supplies the mock server; server is a getter, so it reads the rule's instance each
     * time.
     */
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private var page: SearchResponse? = null
    private var error: ContentError? = null

    private fun search(): SearchObserver = GlobalContext.get().get<SearchObserver>().apply {
        observer = object : Observable.Observer<SearchResponse> {
            override fun onValue(value: SearchResponse) { page = value }
            override fun onError(e: ContentError) { error = e }
        }
    }

    @Test
    fun aPageOfResultsReachesTheScreen() {
        server.enqueue(MockResponse().setBody("""{"items":[{"title6":"Song","urlWebView":"https://example.org/a"}]}"""))
        // Arguments in order: token, media, text, country, page, items per page. The last
        // assertion maps them onto the query parameters media, text, country, _page and
        // itemsPerPage.
        runBlocking { search()("tok", "news", "rock", 3, 2, 20) }
        assertEquals(listOf("Song"), page!!.items.map { it.title6 })
        assertEquals("https://example.org/a", page!!.items[0].urlWebView)
        val request = server.takeRequest()
        // The token travels in the Authorization header behind the "bearer " prefix.
        assertEquals("bearer tok", request.getHeader("Authorization"))
        val url = request.requestUrl!!
        assertEquals("/search", url.encodedPath)
        assertEquals(listOf("news", "rock", "3", "2", "20"), listOf("media", "text", "country", "_page", "itemsPerPage").map { url.queryParameter(it) })
    }

    @Test
    fun aServerErrorReachesTheScreenAsAnError() {
        // A 500 reply must reach the observer as a ContentError carrying that code, with no page
        // delivered.
        server.enqueue(MockResponse().setResponseCode(500))
        runBlocking { search()("tok", "video", "pop", 1, 1, 20) }
        assertEquals(500, error!!.code)
        assertEquals(null, page)
    }
}
