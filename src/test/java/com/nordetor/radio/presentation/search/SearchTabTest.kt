/*
 * Tests the read tab of search against a MockWebServer. Its dispatcher serves tokens on
 * /auth/token and one item per requested page everywhere else. Every search request is recorded,
 * and failSearch switches search replies to 503. The API base URL property in Koin points at this
 * server before the tab is taken from Koin. results polls the tab's state until enough pages have
 * arrived or an error is set.
 */
package com.nordetor.radio.presentation.search

import android.os.Looper
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTabTest {
    private val server = MockWebServer()
    private val searches = mutableListOf<RecordedRequest>()
    private var failSearch = false

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // The token is numbered from the searches already recorded plus one. So the token
            // fetched before the second search is t2, which ties each page to a fresh token.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/auth/token" -> MockResponse().setBody("""{"token":"t${searches.size + 1}"}""")
                else -> {
                    // Only non-token requests are recorded, so searches[1] is the request for the
                    // second page.
                    searches += request
                    if (failSearch) MockResponse().setResponseCode(503)
                    else MockResponse().setBody("""{"items":[{"title6":"News ${request.requestUrl!!.queryParameter("_page")}"}]}""")
                }
            }
        }
        server.start()
        // Set before any test fetches its tab from Koin, so its HTTP calls go to this server.
        GlobalContext.get().setProperty("api_base_url", server.url("/").toString())
    }

    @After
    fun stop() { stopKoin(); server.shutdown() }

    private fun results(viewModel: SearchReadTabFragment, pages: Int): SearchState.Results {
        // Done when the state is Results and either its error flag is set or its list holds at
        // least pages items. After the 10-second limit, the cast below fails if the state is not
        // Results.
        val done = { (viewModel.stateLiveData.value as? SearchState.Results)?.let { it.error || it.list.size >= pages } == true }
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return viewModel.stateLiveData.value as SearchState.Results
    }

    private fun readTab() = GlobalContext.get().get<SearchReadTabFragment>().apply {
        // Wires both requests to the tab's own listeners and sets the query before any search
        // runs.
        resultsRequest.listener = resultsListener
        favouritesRequest.listener = favouritesListener
        query = "rock"
    }

    @Test
    fun eachPageIsAskedWithAFreshTokenAndTheResultsAddUp() {
        val viewModel = readTab()
        viewModel.searchComplete(1)
        assertEquals(listOf("News 1"), results(viewModel, 1).list.map { it.title6 })
        viewModel.searchComplete(2)
        val state = results(viewModel, 2)
        assertEquals(listOf("News 1", "News 2"), state.list.map { it.title6 })
        assertFalse(state.error)
        assertFalse(state.favourites)
        val second = searches[1]
        // The second page request carries the second token.
        assertEquals("bearer t2", second.getHeader("Authorization"))
        assertEquals(listOf("news", "rock", "2"), listOf("media", "text", "_page").map { second.requestUrl!!.queryParameter(it) })
    }

    @Test
    fun aFailedSearchShowsTheError() {
        failSearch = true
        val viewModel = readTab()
        viewModel.searchComplete(1)
        val state = results(viewModel, 1)
        assertTrue(state.error)
        // On a 503 the results state keeps an empty list and has the error flag set.
        assertTrue(state.list.isEmpty())
    }
}
