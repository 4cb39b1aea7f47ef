package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FeedItemBinding
import coil.load
import com.prisaradio.replicapp.m80.R

/**
 * One card of a feed row: image, title, description and a line of details. [playing] null hides
 * the play mark; otherwise it shows pause while the item plays and play when it does not.
 */
class FeedItemHolder(val binding: FeedItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun show(image: String, title: String, description: String, info: String, playing: Boolean?, onClick: () -> Unit) {
        binding.ivFeedItem.load(image)
        binding.tvFeedItemTitle.text = title
        binding.tvFeedItemDescription.text = description
        binding.tvFeedItemInfo.text = info
        binding.tvFeedItemInfo.isVisible = info.isNotEmpty()
        binding.ivFeedItemState.isVisible = playing != null
        if (playing != null) binding.ivFeedItemState.setImageResource(if (playing) R.drawable.control_pause_blue else R.drawable.control_play_blue)
        binding.root.setOnClickListener { onClick() }
    }

    companion object {
        fun create(parent: ViewGroup) = FeedItemHolder(FeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /** The non-empty parts joined for the details line. */
        fun info(vararg parts: String) = parts.filter { it.isNotBlank() }.joinToString(" · ")
    }
}
