/*
 * Wraps the web content row, and the adapter only attaches a click listener to its button.
 */
package app.newsdetail2

import app.base.BaseViewHolder
import app.databinding.WebContentBinding

class WebContentViewHolder(val binding: WebContentBinding) : BaseViewHolder(binding.root) {
    companion object {
        const val PLACEHOLDER = 0
    }
}
