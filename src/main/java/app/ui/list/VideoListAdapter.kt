/*
 * Binds a list of video items into rows, one per item, showing titles, subtitle and image. Each
 * row click goes through TaggedClickListener with tag 0 back to this adapter's listener.
 */
package app.ui.list

import coil.load
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ComponentVideoItemBinding
import media.MediaItem

class VideoListAdapter(val items: ArrayList<MediaItem.VideoItem>) :
    RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    /**
     * Read only when a click happens, so it can be set after rows are bound; while null, clicks do
     * nothing.
     */
    var listener: OnVideoClickListener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : VideoViewHolder {
        return VideoViewHolder(
            ComponentVideoItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Holders are reused, so bind sets every field and a fresh click listener each time.
        holder.bind(items[position])
    }

    inner class VideoViewHolder(val binding: ComponentVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MediaItem.VideoItem) {
            binding.tvVideoTitle.text = item.titlePrincipal
            binding.tvDescriptionTitleVideo.text = item.titleItem
            binding.tvSubtitleVideo.text = item.subtitle
            // Load the item image into the view
            binding.ivArtistVideo.load(item.urlImg)
            // Tag 0 makes TaggedClickListener cast the parent to VideoListAdapter and the item to
            // a video item.
            binding.clVideo.setOnClickListener(TaggedClickListener(this@VideoListAdapter, item, 0))
        }
    }

    interface OnVideoClickListener {
        fun onItemClick(clickedItem: MediaItem.VideoItem)
    }
}
