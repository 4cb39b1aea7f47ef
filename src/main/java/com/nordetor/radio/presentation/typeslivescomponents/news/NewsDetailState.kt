package com.nordetor.radio.presentation.typeslivescomponents.news

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import models.NewsDetailItem

/** What the news screen shows: the article's web page, its native rows, or nothing. */
sealed class NewsDetailState : Parcelable {
    @Parcelize
    data class WebPage(val url: String) : NewsDetailState()

    @Parcelize
    data class Items(val items: List<NewsDetailItem>) : NewsDetailState()

    @Parcelize
    object Empty : NewsDetailState()
}

/** One-shot actions of the news screen. */
sealed class NewsDetailTransition {
    /** Opens [url] as a new news screen. */
    data class OpenUrl(val url: String) : NewsDetailTransition()
}
