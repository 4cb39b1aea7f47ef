/*
 * Tests the news detail view model against the LocalApi mock server. Replies are queued in request
 * order: token, then article, then related news. A successful article becomes a list of items: a
 * header, one item per body block, and a related-news row built from the article's tag. A 404 for
 * the article falls back to showing the original web page. waitFor idles the main looper until the
 * expected state arrives.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsViewModelTest {
    @get:Rule val api = LocalApi()
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun articleShowsItsRowsThenItsRelatedNews() {
        // MockWebServer serves queued responses in order, so the token reply must come first.
        server.enqueue(MockResponse().setBody("""{"token":"tok"}"""))
        server.enqueue(MockResponse().setBody("""{"newsId":"abc123","title":"Title","tagId":"t9","tagName":"Pop",
            "body":[{"type":"paragraph","text":"<p>Hi</p>"},{"type":"web_content","url":"https://example.org/x"}]}"""))
        server.enqueue(MockResponse().setBody("""[{"id":"1","newsId":"n2","image":"i","title":"Other","productId":"2"}]"""))
        val viewModel = koin.get<NewsViewModel>()
        viewModel.newsDetailRequest("https://example.org/news/abc123.html", "noticias")
        // Four items are expected: the header, the two body blocks, and the related-news row.
        waitFor { (viewModel.stateLiveData.value as? NewsDetailState.Items)?.items?.size == 4 }

        val items = (viewModel.stateLiveData.value as NewsDetailState.Items).items
        assertEquals(listOf("header", "paragraph", "web_content", "more_type"), items.map { it.type })
        assertEquals("Title", items[0].headerTitle)
        assertEquals("Pop", items[3].relatedName)
        assertEquals("n2", items[3].relatedNews.single().newsId)
        // The first recorded request is the token call, which is skipped here.
        server.takeRequest()
        val detail = server.takeRequest()
        assertEquals("bearer tok", detail.getHeader("Authorization"))
        // The article id abc123 is the file name in the article URL's path.
        assertEquals("abc123", detail.requestUrl!!.queryParameter("newsId"))
        val related = server.takeRequest().requestUrl!!
        // Related news are requested by the article's tagId, excluding the article itself.
        assertEquals("t9", related.queryParameter("id"))
        assertEquals("abc123", related.queryParameter("newsIdToExclude"))
    }

    @Test
    fun articleTheServiceLacksShowsItsWebPage() {
        server.enqueue(MockResponse().setBody("""{"token":"tok"}"""))
        // When the article request gets a 404, the state becomes a WebPage for the same URL.
        server.enqueue(MockResponse().setResponseCode(404))
        val viewModel = koin.get<NewsViewModel>()
        viewModel.newsDetailRequest("https://example.org/news/abc123.html", "noticias")
        waitFor { viewModel.stateLiveData.value != null }
        assertEquals(NewsDetailState.WebPage("https://example.org/news/abc123.html"), viewModel.stateLiveData.value)
    }
}
