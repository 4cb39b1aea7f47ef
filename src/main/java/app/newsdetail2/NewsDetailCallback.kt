package app.newsdetail2

import media.MediaItem

/** What the rows of a news article report to its screen. */
interface NewsDetailCallback {
    fun onUrlSelected(url: String)

    fun openNewsDetail(url: String)

    fun onVideoSelected(selectedVideo: MediaItem.VideoItem?)

    fun onScrollOffset(offset: Int)

    /** A related news item was tapped: its article opens by its news id. */
    fun onNewsSelected(newsId: String) = openNewsDetail(newsId)
}
