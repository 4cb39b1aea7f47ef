/*
 * A RecyclerView that builds its own NewsDetailAdapter and registers a NewsDetailScrollListener
 * bound to itself when it is inflated.
 */
package com.nordetor.radio.presentation.typeslivescomponents.news.recyclerNewsDetail

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.newsdetail2.NewsDetailAdapter
import app.newsdetail2.NewsDetailCallback
import app.newsdetail2.NewsDetailScrollListener

class NewsDetailRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    var onNewsDetailCallback: NewsDetailCallback? = null

    init {
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip
        // relayout of its bounds.
        this.setHasFixedSize(true)
        this.addOnScrollListener(NewsDetailScrollListener(this))
        this.adapter = NewsDetailAdapter()
    }


}
