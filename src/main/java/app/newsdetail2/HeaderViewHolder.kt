/*
 * Wraps the header row binding, and the adapter fills its views on each bind.
 */
package app.newsdetail2

import app.base.BaseViewHolder
import app.databinding.HeaderBinding

class HeaderViewHolder(val binding: HeaderBinding) : BaseViewHolder(binding.root) {
    companion object {
        const val PLACEHOLDER = 0
    }
}
