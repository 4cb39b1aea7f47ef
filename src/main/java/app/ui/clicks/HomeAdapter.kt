/*
 * Shows a RecyclerView of section headers built from a list of ListItem sections. getItemViewType
 * maps each section class to a number, and onCreateViewHolder inflates the holder and binding for
 * that number. onBindViewHolder then hands the section to that holder, which fills its views only
 * when the section's header equals 1. Each holder gives its click listener the adapter and the
 * whole section. Playlist sections also receive the type string of their first entry.
 */
package app.ui.clicks

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.prisaradio.replicapp.m80.R
import model.ListItem
import app.databinding.ArtistAudioHeaderBinding
import app.databinding.ArtistEventsHeaderBinding
import app.databinding.ArtistMusicHeaderBinding
import app.databinding.ArtistVideoHeaderBinding
import app.databinding.HeaderNewsBinding
import app.databinding.HeaderPlaylistBinding
import app.databinding.HeaderPodcastBinding
import app.databinding.SpecialHeaderBinding

/**
 * items is read by position on every bind and every type lookup. A change to it needs the matching
 * RecyclerView notify call, or counts and positions fall out of step.
 */
class HomeAdapter(val items: ArrayList<ListItem>) : RecyclerView.Adapter<HomeAdapter.BaseViewHolder>() {
    /**
     * ClickHandler and EventClickListener read this at click time, so setting it after binding
     * still takes effect. While it is null, those clicks do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = this.items[position]
        // Only PlaylistHolder uses the third argument, and every other view type receives an empty
        // string.
        if (this.getItemViewType(position) != 6) {
            holder.bind(item, position, "")
        } else {
            // Playlist sections pass the type of their first entry
            val firstItem = (item as? ListItem.PlaylistSection)?.listItems?.firstOrNull()
            // A playlist section with no entries is bound with an empty type.
            if (firstItem != null) {
                holder.bind(item, position, firstItem.typeItem)
            } else {
                holder.bind(item, position, "")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // These numbers must match getItemViewType. Types 4 (UnknownSection) and 7
        // (DualPlaylistSection) have no branch here, so they reach MusicHolder through else, and
        // MusicHolder binds only DualPlaylistSection. Type 5 gets VideoHolder.
        return when (viewType) {
            0 -> AudioHolder(ArtistAudioHeaderBinding.inflate(layoutInflater, parent))
            1 -> EventsHolder(ArtistEventsHeaderBinding.inflate(layoutInflater, parent))
            2 -> NewsHolder(HeaderNewsBinding.inflate(layoutInflater, parent))
            3 -> SpecialHolder(SpecialHeaderBinding.inflate(layoutInflater, parent))
            6 -> PlaylistHolder(HeaderPlaylistBinding.inflate(layoutInflater, parent))
            5 -> VideoHolder(ArtistVideoHeaderBinding.inflate(layoutInflater, parent))
            8 -> PodcastHolder(HeaderPodcastBinding.inflate(layoutInflater, parent))
            else -> MusicHolder(ArtistMusicHeaderBinding.inflate(layoutInflater, parent))
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * For example, an EventSection yields 1 and becomes an EventsHolder. A TrackSection matches no
     * branch, so it yields 5 and is shown by VideoHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val headerTypeItem = this.items[position]
        return when (headerTypeItem) {
            is ListItem.AudioSection -> 0
            is ListItem.EventSection -> 1
            is ListItem.SpecialSection -> 3
            is ListItem.NewsSection -> 2
            is ListItem.UnknownSection -> 4
            is ListItem.PlaylistSection -> 6
            is ListItem.DualPlaylistSection -> 7
            is ListItem.PodcastSection -> 8
            else -> 5
        }
    }

    /**
     * Receives the clicked section and a label string. The shown callers pass "audio" and
     * "eventos".
     */
    interface OnItemClickListener {
        fun onItemClick(item: ListItem, programType: String)
    }

    /**
     * Base of every row holder. The layout passed in must be a ConstraintLayout. RecyclerView
     * reuses holders across positions, so bind runs again for each new item.
     */
    abstract inner class BaseViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {

        abstract fun bind(item: ListItem, position: Int, typeItem: String)

        /**
         * Loads the shared top background from the row's own resources with no theme. Holders call
         * it once per bind that passes their guards.
         */
        fun getBg(): Drawable? {
            val res = itemView.getResources()
            return ResourcesCompat.getDrawable(res, R.drawable.top_black_background, null)
        }
    }

    inner class AudioHolder(private val binding: ArtistAudioHeaderBinding) : BaseViewHolder(binding.root) {

        /**
         * A wrong section class or a header other than 1 returns after the title, image and click
         * listener are cleared, so a recycled holder does not keep its previous contents.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            this.binding.titleText.setText("")
            this.binding.artistImage.setImageDrawable(null)
            this.binding.itemHeaderLayout.setOnClickListener(null)
            if (item !is ListItem.AudioSection) return
            if (item.header != 1) return
            // The header title and background are set once, before the loop, and the per-entry
            // views are filled afterwards.
            this.binding.headerTitleText.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            this.binding.principalLayout.setBackground(this.getBg())
            // Every entry writes the same views and enqueues a request for the same image view, so
            // the last entry's title remains. An empty list leaves those views and the click
            // listener cleared.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.titleText.setText(itemList.titlePrincipal)
                val artistImage = this.binding.artistImage
                val urlImg = itemList.urlImg
                // A separate request is built for each entry, targeting the same image view.
                // enqueue is asynchronous, so the image appears after bind has returned.
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // The listener carries the whole section, not the current entry, and each pass
                // replaces it with an equivalent one. Kind 0 selects ClickHandler's adapter
                // branch, which reports "audio".
                this.binding.itemHeaderLayout.setOnClickListener(ClickHandler(0, this@HomeAdapter, item))
            }
        }
    }

    inner class EventsHolder(private val binding: ArtistEventsHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            if (item !is ListItem.EventSection) return
            if (item.header != 1) return
            this.binding.principalLayout.setBackground(this.getBg())
            this.binding.headerTitleText.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            // Besides the title and image, each event entry writes the date and place. With
            // several entries, the last one's values stay visible.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.titleText.setText(itemList.titlePrincipal)
                this.binding.dateText.setText(itemList.date)
                this.binding.placeText.setText(itemList.place)
                val artistImage = this.binding.artistImage
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // EventClickListener reports the section with the label "eventos".
                this.binding.itemHeaderLayout.setOnClickListener(EventClickListener(this@HomeAdapter, item))
            }
        }
    }

    inner class SpecialHolder(private val binding: SpecialHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            if (item !is ListItem.SpecialSection) return
            if (item.header != 1) return
            this.binding.principalLayout.setBackground(this.getBg())
            this.binding.headerTitleText.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            // The loop is the same as in AudioHolder: one title, one image request and one
            // listener are written for each entry.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.titleText.setText(itemList.titlePrincipal)
                val artistImage = this.binding.artistImage
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // The listener is set on itemHeaderLayout, the same row container that AudioHolder
                // and EventsHolder use.
                this.binding.itemHeaderLayout.setOnClickListener(SpecialsClickListener(0, this@HomeAdapter, item))
            }
        }
    }

    inner class NewsHolder(private val binding: HeaderNewsBinding) : BaseViewHolder(binding.rootView) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            if (item !is ListItem.NewsSection) return
            if (item.header != 1) return
            this.binding.clPrincipalNews.setBackground(this.getBg())
            this.binding.tvTitleNews.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            // News entries fill the title, time and date. The last entry's values remain after the
            // loop.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.tvNewsTitleHeader.setText(itemList.titlePrincipal)
                this.binding.tvTimeNewsHeader.setText(itemList.time)
                this.binding.tvDateNewsHeader.setText(itemList.date)
                val artistImage = this.binding.ivArtistNewsHeader
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // The click target is clItemHeaderMusicNews, not clPrincipalNews, which only
                // receives the background.
                this.binding.clItemHeaderMusicNews.setOnClickListener(NewsClickListener(this@HomeAdapter, item))
            }
        }
    }

    inner class PlaylistHolder(private val binding: HeaderPlaylistBinding) : BaseViewHolder(binding.rootView) {

        /**
         * typeItem is the first entry's typeItem, supplied by onBindViewHolder, or empty when the
         * section has no entries.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            this.binding.tvPlaylistTitleHeader.setText("")
            this.binding.ivArtistPlaylistHeader.setImageDrawable(null)
            this.binding.clItemHeaderMusicPlaylist.setOnClickListener(null)
            if (item !is ListItem.PlaylistSection) return
            if (item.header != 1) return
            this.binding.clPrincipalPlaylist.setBackground(this.getBg())
            this.binding.tvTitlePlaylist.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            // The visible title and image come from the last entry, while typeItem comes from the
            // first.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.tvPlaylistTitleHeader.setText(itemList.titlePrincipal)
                val artistImage = this.binding.ivArtistPlaylistHeader
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // typeItem does not change inside the loop, so the listener always carries the
                // first entry's type. For example, a section whose entries have types A and then B
                // shows B's title but passes A.
                this.binding.clItemHeaderMusicPlaylist.setOnClickListener(TypedItemClickListener(this@HomeAdapter, item, typeItem))
            }
        }
    }

    inner class VideoHolder(private val binding: ArtistVideoHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            // This holder binds only TrackSection. View type 5, the fallback in getItemViewType,
            // is what creates it.
            if (item !is ListItem.TrackSection) return
            if (item.header != 1) return
            this.binding.principalLayout.setBackground(this.getBg())
            this.binding.headerTitleText.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.titleText.setText(itemList.titlePrincipal)
                val artistImage = this.binding.artistImage
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // Here the click is taken on the image view itself. Taps on the rest of the row
                // are not handled by this holder.
                artistImage.setOnClickListener(VideoClickListener(0, this@HomeAdapter, item))
            }
        }
    }

    inner class PodcastHolder(private val binding: HeaderPodcastBinding) : BaseViewHolder(binding.rootView) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            if (item !is ListItem.PodcastSection) return
            if (item.header != 1) return
            this.binding.clPrincipalPodcast.setBackground(this.getBg())
            this.binding.tvTitlePodcast.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            // Podcast entries add a subtitle line below the title. The last entry's title,
            // subtitle and image remain.
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                this.binding.tvHeaderTitlePodcast.setText(itemList.titlePrincipal)
                this.binding.tvHeaderSubtitlePodcast.setText(itemList.subtitle)
                val artistImage = this.binding.ivArtistHeaderPodcast
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // The listener is attached to clItemHeaderPodcast, while clPrincipalPodcast only
                // receives the background.
                this.binding.clItemHeaderPodcast.setOnClickListener(MultiActionClickListener(0, this@HomeAdapter, item))
            }
        }
    }

    inner class MusicHolder(private val binding: ArtistMusicHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            // View type 7 reaches this holder through the else branch of onCreateViewHolder. Type
            // 4 and any unmapped number arrive there too, and they stop at this check.
            if (item !is ListItem.DualPlaylistSection) return
            if (item.header != 1) return
            this.binding.principalLayout.setBackground(this.getBg())
            this.binding.headerTitleText.setText(this.itemView.getResources().getString(R.string.tab_menu_podcast))
            val iterator = item.listItems.iterator()
            while (iterator.hasNext()) {
                val itemList = iterator.next()
                // This holder reads titleItem and subtitleItem rather than titlePrincipal, which
                // the other holders use.
                this.binding.titleText.setText(itemList.titleItem)
                this.binding.subtitleText.setText(itemList.subtitleItem)
                val artistImage = this.binding.artistImage
                val urlImg = itemList.urlImg
                val imageLoader = Coil.imageLoader(artistImage.context)
                val requestBuilder = ImageRequest.Builder(artistImage.context)
                requestBuilder.data(urlImg)
                requestBuilder.target(artistImage)
                imageLoader.enqueue(requestBuilder.build())
                // Every pass passes the same section and the constant 0, so only the last listener
                // set stays on itemHeaderLayout.
                this.binding.itemHeaderLayout.setOnClickListener(PlaylistItemClickListener(this@HomeAdapter, item, 0))
            }
        }
    }
}
