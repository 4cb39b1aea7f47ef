/*
 * A RecyclerView that builds its own MoreNewsAdapter on inflation; updateNews pushes a list into
 * that adapter and then hands it this view's callback.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news.recyclerNewsDetail.moreNews

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import morenews.MoreNewsAdapter
import news.NewsItem
import app.newsdetail2.NewsDetailCallback

class MoreNewsRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    var onNewsDetailCallback: NewsDetailCallback? = null

    init {
        val moreNewsAdapter = MoreNewsAdapter()
        this.setHasFixedSize(false)
        this.adapter = moreNewsAdapter
    }

    fun updateNews(news: List<NewsItem>) {
        // The safe cast yields null if another adapter type was set, so the list is silently
        // dropped.
        val adapter = (this.adapter as? MoreNewsAdapter)
        adapter?.submitList(news)

        when (val _adapter = this.adapter) {
            is MoreNewsAdapter -> {
                // The callback is copied only here, so a value assigned later takes effect on the
                // next updateNews call.
                _adapter.callback = onNewsDetailCallback
            }
        }
    }
}
