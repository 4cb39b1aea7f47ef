/*
 * Forwards the list's computed vertical scroll offset to the callback of the given
 * NewsDetailRecyclerView on every scroll event, and does nothing while that callback is null.
 */
package app.newsdetail2

import androidx.recyclerview.widget.RecyclerView

import com.nordetor.radio.presentation.typeslivescomponents.news.recyclerNewsDetail.NewsDetailRecyclerView

class NewsDetailScrollListener(
    private val newsDetailRecyclerView: NewsDetailRecyclerView
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val scrollTop =
            recyclerView.computeVerticalScrollOffset()

        newsDetailRecyclerView.onNewsDetailCallback?.onScrollOffset(scrollTop)

    }
}
