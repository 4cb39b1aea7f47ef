package models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import news.NewsItem

/**
 * One row of a native news article. [type] picks the row: "header", "paragraph", "web_content",
 * "more_type" (related news) or "ads_type"; each row reads only its own fields.
 */
@Parcelize
data class NewsDetailItem(
    val type: String,
    val headerVideo: String? = null,
    val headerImage: String = "",
    val headerCaption: String = "",
    val headerTitle: String = "",
    val headerSubTitle: String = "",
    val headerAuthor: String = "",
    val headerDate: String = "",
    val location: String = "",
    val readTime: String = "",
    val text: String = "",
    val url: String = "",
    val adUnit: String = "",
    val relatedName: String = "",
    val relatedNews: List<NewsItem> = listOf()
) : Parcelable
