/*
 * Wraps the related-news row and clears its nested news list once at creation, before any bind.
 */
package app.newsdetail2

import app.base.BaseViewHolder
import app.databinding.MoreNewsBinding

class MoreNewsViewHolder(val binding: MoreNewsBinding) : BaseViewHolder(binding.root) {

    init {
        binding.rvMoreNews.updateNews(emptyList())
    }
}
