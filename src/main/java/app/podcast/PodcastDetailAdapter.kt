/*
 * Shows a list of media items as a RecyclerView with podcast rows, video rows and a trailing
 * see-more row that hosts a nested SeeMoreAdapter. getItemViewType picks the row kind from the
 * item's class and position, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it and wires its clicks. Clicks go out through the nullable
 * ItemActionListener, into FavouritesManager, or into the PlayerController, which gets the clicked
 * podcast plus the current items as its queue. Choosing see-more swaps items for a section's full
 * list and sets hasMoreItems, and the FavouritesObserver callbacks redraw every row.
 */
package app.podcast

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.base.FavouritesManager
import app.base.FavouritesObserver
import app.databinding.ItemDetailPodcastBinding
import app.databinding.ItemVideoDetailPodcastBinding
import app.databinding.RecyclerPodcastDetailSeeMoreBinding
import app.download.model.SerMedia
import app.download.ui2.DownloadProgressViewManager
import model.ListItem
import media.MediaItem
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.playback.toPlaybackItem
import coil.load
import com.prisaradio.replicapp.m80.R

/**
 * items drives the row count and types, while components and sectionId select the section whose
 * listItems are reported on row taps and offered by the see-more row.
 */
class PodcastDetailAdapter(
    val favouritesManager: FavouritesManager,
    var items: List<MediaItem>,
    var components: List<ListItem>,
    var sectionId: Int,
    var favouriteVisible: Boolean,
    val player: PlayerController,
    var userId: String?
) : RecyclerView.Adapter<PodcastDetailAdapter.DetailHolder>(), FavouritesObserver,
    SeeMoreAdapter.SeeMoreListener {

    /**
     * While false, the last position renders as the see-more row instead of its media item;
     * onSeeMoreClicked sets it true and nothing in this class resets it.
     */
    var hasMoreItems = false
    /**
     * When null, menu, favourite-menu and row-selection events are dropped.
     */
    var listener: ItemActionListener? = null

    /**
     * Replaces items with the tapped section's full list so every position becomes a media row;
     * for any other ListItem the state is unchanged but the whole list is still redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onSeeMoreClicked(item: ListItem, name: String) {
        when (item) {
            is ListItem.EpisodeSection -> {
                items = item.listItems
                hasMoreItems = true
            }
            is ListItem.TrackSection -> {
                items = item.listItems
                hasMoreItems = true
            }
            else -> {}
        }
        notifyDataSetChanged()
    }

    /**
     * Open base so one adapter type can hold the podcast, video and see-more holders.
     */
    open class DetailHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)

    /**
     * Each bind replaces the row's click listeners, so recycled views do not keep handlers from an
     * earlier item; the listeners capture this bind's item and position.
     */
    override fun onBindViewHolder(holder: DetailHolder, position: Int) {
        when (getItemViewType(position)) {
            PodcastViewHolder.TYPE -> {
                val podcastHolder = holder as PodcastViewHolder
                val item = items[position]

                if (item is MediaItem.PodcastItem) {
                    // Writes the current userId into the item object held in items, so the change
                    // outlives this bind.
                    userId?.let { item.uId = it }

                    // The SerMedia carries just the item's id and urlTfp, with the remaining
                    // fields empty, and the row's download progress and success views are bound to
                    // it.
                    val serMedia = SerMedia(item.idNordetor, "", "", "", "", item.urlTfp, "", -1L)
                    podcastHolder.progressHelper.bind(serMedia)

                    with(podcastHolder.binding) {
                        // Podcast rows show the favourite icon only when a current user profile
                        // exists and is registered, so a null profile hides it; video rows use
                        // favouriteVisible instead.
                        ivFavDetailPodcastItem.isVisible = favouritesManager.sharedPrefs.getCurrentUserProfile()?.register == true
                        tvProgramNameDetailPodcast.text = item.titleItem
                        ivImageDetailPodcastItem.apply {
                            // A null or empty image URL gives a solid tomato background instead of
                            // a Coil load.
                            if (item.urlImg.isNullOrEmpty()) {
                                setBackgroundColor(ContextCompat.getColor(podcastHolder.itemView.context, R.color.tomato))
                            } else {
                                load(item.urlImg)
                            }
                        }
                        tvDateDetailProgram.text = item.date
                        tvHourDetailPodcast.text = item.time
                        // The menu icon on podcast rows reports through onFavouriteClicked, not
                        // onMenuClicked.
                        ivMenuDetailPodcastItem.setOnClickListener {
                            listener?.onFavouriteClicked(item)
                        }
                        // The icon shows the state at bind time; the click re-checks contains so
                        // it toggles the current state, and the icon changes only on a later
                        // rebind such as onFavouriteAdded or onFavouriteRemoved.
                        ivFavDetailPodcastItem.let { favView ->
                            val isFavourite = favouritesManager.contains(item)
                            favView.setImage(isFavourite)
                            favView.setOnClickListener {
                                if (favouritesManager.contains(item)) {
                                    favouritesManager.remove(item)
                                } else {
                                    favouritesManager.save(item, podcastHolder.itemView.context)
                                }
                            }
                        }
                        root.setOnClickListener {
                            // components[sectionId] and listItems.get(position) throw if sectionId
                            // or position is out of range; a section that is not an EpisodeSection
                            // skips the listener and title calls but still plays.
                            val component = components[sectionId]
                            if (component is ListItem.EpisodeSection) {
                                component.listItems?.get(position)?.let { newItem ->
                                    listener?.onItemSelected(newItem, item)
                                }
                            }
                            // The player's playlist gets all items, videos included, while the
                            // request queue below keeps only podcasts.
                            player.currentItem = item
                            player.playlist = items
                            // The request queue holds only podcast items, since mapNotNull drops
                            // videos. Each entry is tagged with the clicked item's nordetorCardId.
                            player.playEntry(PlaybackRequest.PodcastRequest(
                                item.toPlaybackItem(),
                                items.mapNotNull { (it as? MediaItem.PodcastItem)?.toPlaybackItem(item.nordetorCardId) }
                            ))
                            // Title and subtitle come from the section entry, not the clicked
                            // item, and are pushed after playEntry.
                            if (component is ListItem.EpisodeSection) {
                                component.listItems?.get(position)?.let { newItem ->
                                    player.notifyTitleSubtitle(newItem.titleItem, newItem.subtitle)
                                }
                            }

                        }
                    }
                }
            }
            // A new SeeMoreAdapter is built on every bind, with this adapter as its listener so
            // its clicks return to onSeeMoreClicked.
            SeeMoreViewHolder.TYPE -> {
                val seeMoreHolder = holder as SeeMoreViewHolder
                val seeMoreAdapter = SeeMoreAdapter(sectionId, components)
                seeMoreAdapter.listener = this
                seeMoreHolder.binding.rvPodcastDetailSeeMore.adapter = seeMoreAdapter
            }
            // Also reached for any MediaItem that is neither podcast nor video; the is-check below
            // then skips binding entirely.
            VideoViewHolder.TYPE -> {
                val videoViewHolder = holder as VideoViewHolder
                val item = items[position]
                if (item is MediaItem.VideoItem) {
                    userId?.let { item.uId = it }
                    with(videoViewHolder.binding) {
                        ivFavVideoDetailPodcastItem.isVisible = favouriteVisible
                        tvVideoProgramNameDetailPodcast.text = item.titleItem
                        ivVideoImageDetailPodcastItem.apply {
                            if (item.urlImg.isNullOrEmpty()) {
                                setBackgroundColor(ContextCompat.getColor(videoViewHolder.itemView.context, R.color.tomato))
                            } else {
                                load(item.urlImg)
                            }
                        }
                        tvDateVideoDetailProgram.text = item.date
                        tvHourVideoDetailPodcast.text = item.time
                        ivMenuVideoDetailPodcastItem.setOnClickListener {
                            listener?.onMenuClicked(item)
                        }
                        ivFavVideoDetailPodcastItem.let { favView ->
                            val isFavourite = favouritesManager.contains(item)
                            favView.setImage(isFavourite)
                            favView.setOnClickListener {
                                if (favouritesManager.contains(item)) {
                                    favouritesManager.remove(item)
                                } else {
                                    favouritesManager.save(item, videoViewHolder.itemView.context)
                                }
                            }
                        }
                        // Video row taps never start playback; they only report the old and new
                        // item when the selected section is a TrackSection.
                        root.setOnClickListener {
                            val component = components[sectionId]
                            if (component is ListItem.TrackSection) {
                                component.listItems?.get(position)?.let { newItem ->
                                    listener?.onUpdateItem(item, newItem)
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Any view type other than the podcast or see-more constants gets a video row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        when (viewType) {
            PodcastViewHolder.TYPE -> {
                val binding = ItemDetailPodcastBinding.inflate(inflater, parent, false)
                return PodcastViewHolder(binding)
            }
            SeeMoreViewHolder.TYPE -> {
                val binding = RecyclerPodcastDetailSeeMoreBinding.inflate(inflater, parent, false)
                return SeeMoreViewHolder(binding)
            }
            else -> {
                val binding = ItemVideoDetailPodcastBinding.inflate(inflater, parent, false)
                return VideoViewHolder(binding)
            }
        }
    }

    /**
     * The see-more row is not extra: it takes over the last item's position.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Example: with five items and hasMoreItems false, positions 0 to 3 map by class to podcast
     * (1) or video (3) rows and position 4 becomes see-more (2); after onSeeMoreClicked every
     * position maps by class.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is MediaItem.PodcastItem -> {
            if (position == itemCount - 1 && !hasMoreItems) {
                SeeMoreViewHolder.TYPE
            } else {
                PodcastViewHolder.TYPE
            }
        }

        is MediaItem.VideoItem -> {
            if (position == itemCount - 1 && !hasMoreItems) {
                SeeMoreViewHolder.TYPE
            } else {
                VideoViewHolder.TYPE
            }
        }

        else -> VideoViewHolder.TYPE
    }

    /**
     * Redraws every row so favourite icons match FavouritesManager after an add.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteAdded() {
        notifyDataSetChanged()
    }

    /**
     * Same full redraw after a removal.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteRemoved() {
        notifyDataSetChanged()
    }

    /**
     * Row events raised by the bound rows; the adapter invokes them only when listener is set.
     */
    interface ItemActionListener {
        fun onFavouriteClicked(item: MediaItem.PodcastItem)
        fun onMenuClicked(item: MediaItem.VideoItem)
        fun onItemSelected(item: MediaItem.PodcastItem, headerItem: MediaItem.PodcastItem)
        fun onUpdateItem(oldItem: MediaItem.VideoItem, newItem: MediaItem.VideoItem)
    }

    /**
     * The DownloadProgressViewManager is created once per holder and rebound with a new SerMedia
     * on each bind.
     */
    class PodcastViewHolder(val binding: ItemDetailPodcastBinding) : DetailHolder(binding.root) {
        val progressHelper = DownloadProgressViewManager(
            binding.dvDownloadPodcastItem,
            binding.ivCheckSuccessful
        )

        companion object {
            // TYPE values must stay distinct, since getItemViewType, onCreateViewHolder and
            // onBindViewHolder all switch on them.
            const val TYPE = 1
        }
    }

    class VideoViewHolder(val binding: ItemVideoDetailPodcastBinding) : DetailHolder(binding.root) {
        companion object {
            const val TYPE = 3
        }
    }

    class SeeMoreViewHolder(val binding: RecyclerPodcastDetailSeeMoreBinding) : DetailHolder(binding.root) {
        companion object {
            const val TYPE = 2
        }
    }

}
