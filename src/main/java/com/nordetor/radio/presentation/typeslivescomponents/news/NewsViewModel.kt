/*
 * Loads a news article in chained steps: newsDetailRequest derives the news id and asks for a
 * token, the token observer fetches the article, and the article callback publishes its rows. When
 * the article has a tag, the article callback also fetches related news and adds them as one last
 * row. A failure before the article arrives falls back to the web page or to Empty. The three
 * callbacks are set in init and cleared in onCleared; url, newsId, token, items and article carry
 * data from one step to the next.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news

import analytics2.AnalyticsTracker
import app.business.ContentError
import app.data.entity.ErrorDataEntity
import app.data.entity.RelatedNewsEntity
import app.newsdetail.NewsDetailRepository
import app.newsdetail.RelatedNewsRepository
import app.newsdetail.newsDetailFetch
import app.newsdetail.relatedNewsFetch
import app.ordering.Observable
import app.radio.BaseLoader
import auth.token.AuthTokenObserver
import base.BaseViewModel
import com.nordetor.radio.data.entities.NewsDetailEntity
import kotlinx.coroutines.launch
import models.NewsDetailItem

/**
 * News screen: asks the news service for the article (by the news id that ends its URL, or given
 * as is) with the user's token and shows its rows, then its related news; an article the service
 * can't give is shown as its web page, or as empty when there is no page.
 */
class NewsViewModel(
    analyticsManager: AnalyticsTracker,
    private val authToken: AuthTokenObserver,
    private val newsDetail: NewsDetailRepository,
    private val relatedNews: RelatedNewsRepository
) : BaseViewModel<NewsDetailState, NewsDetailTransition>(analyticsManager) {

    /**
     * Kept for showFallback, which decides on it between WebPage and Empty.
     */
    private var url = ""
    private var newsId = ""
    /**
     * Kept so the related news request reuses the token the article was fetched with.
     */
    private var token = ""
    /**
     * Rows on screen; the related news row is added to these.
     */
    private var items: List<NewsDetailItem> = listOf()
    /**
     * Kept for its tagName, the title of the related news row.
     */
    private var article: NewsDetailEntity? = null

    init {
        authToken.observer = object : Observable.Observer<String> {
            override fun onValue(value: String) {
                token = value
                // newsId is read when the token arrives, so the latest newsDetailRequest decides
                // which article is fetched.
                launch { newsDetail.loader.fetch { newsDetailFetch(newsDetail, value, newsId) } }
            }

            override fun onError(error: ContentError) = showFallback()
        }
        newsDetail.callback = object : BaseLoader.ValueCallback<NewsDetailEntity> {
            override fun onValue(value: NewsDetailEntity) {
                article = value
                // Replaces any rows from an earlier article.
                items = rows(value)
                stateLiveData.value = NewsDetailState.Items(items)
                // An article with an empty tagId gets no related news request.
                if (value.tagId.isNotEmpty()) {
                    launch { relatedNews.loader.fetch { relatedNewsFetch(relatedNews, token, value.tagId, newsId) } }
                }
            }

            override fun onError(data: ErrorDataEntity) = showFallback()
        }
        relatedNews.callback = object : BaseLoader.ValueCallback<List<RelatedNewsEntity>> {
            override fun onValue(value: List<RelatedNewsEntity>) {
                // No related news leaves the rows as published.
                if (value.isEmpty()) return
                items = items + NewsDetailItem("more_type", relatedName = article?.tagName.orEmpty(), relatedNews = value)
                stateLiveData.value = NewsDetailState.Items(items)
            }

            // The article is already shown; it stays without related news.
            override fun onError(data: ErrorDataEntity) {}
        }
    }

    fun newsDetailRequest(url: String, origin: String) {
        this.url = url
        // For "a/b/12345.html?s=1" the query is dropped, the last path segment "12345.html" is
        // taken and the extension is cut, giving "12345"; a bare id such as "12345" stays as it
        // is, and "?s=1" alone gives an empty id.
        newsId = url.substringBefore('?').trimEnd('/').substringAfterLast('/').substringBefore('.')
        // An empty id shows the fallback at once, without asking for a token.
        if (newsId.isEmpty()) showFallback() else launch { authToken.fetchToken() }
    }

    fun sendTransition(transition: NewsDetailTransition) {
        transitionLiveData.value = transition
    }

    private fun showFallback() {
        // A url starting with "http" is shown as a web page; any other, including the empty one,
        // shows Empty.
        stateLiveData.value = if (url.startsWith("http")) NewsDetailState.WebPage(url) else NewsDetailState.Empty
    }

    /** Header, then the body blocks, with the article's banner after the header. */
    private fun rows(e: NewsDetailEntity): List<NewsDetailItem> {
        val header = NewsDetailItem(
            "header", headerVideo = e.video, headerImage = e.image, headerCaption = e.imageCaption,
            headerTitle = e.title, headerSubTitle = e.subtitle, headerAuthor = e.author, headerDate = e.date,
            location = e.location, readTime = e.readTime
        )
        // The banner row appears only when the article has an ad unit.
        val ads = if (e.adUnit.isEmpty()) listOf() else listOf(NewsDetailItem("ads_type", adUnit = e.adUnit))
        // Each body block keeps its own type as the row type.
        return listOf(header) + ads + e.body.map { NewsDetailItem(it.type, text = it.text, url = it.url) }
    }

    override fun onCleared() {
        super.onCleared()
        // Unhooked so that late answers from the shared sources do not reach a cleared view model.
        authToken.observer = null
        newsDetail.callback = null
        relatedNews.callback = null
    }
}
