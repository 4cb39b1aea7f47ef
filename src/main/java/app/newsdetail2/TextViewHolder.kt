/*
 * Wraps the text row binding, which the adapter fills with HTML-rendered item text.
 */
package app.newsdetail2

import app.base.BaseViewHolder
import app.databinding.ReadTabBinding

class TextViewHolder(val binding: ReadTabBinding) : BaseViewHolder(binding.root)
