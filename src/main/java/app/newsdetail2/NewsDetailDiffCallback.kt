/*
 * Lets ListAdapter diff items by equality alone, since both checks use ==, so any changed item is
 * treated as removed and reinserted.
 */
package app.newsdetail2

import androidx.recyclerview.widget.DiffUtil

import models.NewsDetailItem

class NewsDetailDiffCallback : DiffUtil.ItemCallback<NewsDetailItem>(){

    override fun areItemsTheSame(oldItem: NewsDetailItem, newItem: NewsDetailItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: NewsDetailItem, newItem: NewsDetailItem): Boolean {
        return oldItem == newItem
    }
}
