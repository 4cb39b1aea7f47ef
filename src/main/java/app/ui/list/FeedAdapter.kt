/*
 * Shows a feed as a vertical list of section rows, one row per ListItem. getItemViewType maps each
 * section subclass to a TYPE_ constant, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder hands the item to that holder's bind. Most holders set a header and put a new
 * nested adapter on the row's RecyclerView, with this adapter as its listener. Clicks from those
 * nested lists come back through the overrides near the end and go on to the host's FeedListener.
 * Ad rows share seenAdPositions to number their ads, and that list is cleared on detach.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AdBinding
import app.databinding.FooterBinding
import app.databinding.RecyclerCarouselBinding
import app.databinding.RecyclerDualBinding
import app.databinding.RecyclerGridBinding
import app.databinding.RecyclerHighlightBinding
import app.databinding.RecyclerNewsBinding
import app.databinding.RecyclerPlainBinding
import app.databinding.RecyclerPlaylistBinding
import app.databinding.RecyclerPodcastBinding
import app.listeners2.PlayerController
import ads.setupAdView
import model.ListItem
import media.MediaItem

/**
 * feedId and player are only passed on to the nested ProgramAdapter and CarouselAdapter, and
 * player also to PlainListAdapter.
 */
class FeedAdapter(
    private val feedId: String?,
    private val player: PlayerController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ProgramAdapter.Listener,
    HighlightAdapter.Listener,
    NewsAdapter.Listener,
    CarouselAdapter.Listener,
    VideoListAdapter.OnVideoClickListener,
    DualListAdapter.Listener,
    PlainListAdapter.Listener {
    /**
     * The host implements this to receive the clicks forwarded from nested lists; the type
     * argument is the fixed string chosen by the forwarding override, such as "noticias" or
     * "eventos".
     */
    interface FeedListener {
        fun onItemSelected(item: MediaItem, type: String)
        fun onComponentSelected(component: ListItem.AudioSection, item: MediaItem.AudioItem)
        fun onBannerSelected(item: MediaItem.VideoItem)
        fun navigate(source: String, destination: String, item: MediaItem.ProgramItem)
    }

    /**
     * Assigning a new list does not notify RecyclerView, so the caller must also call a notify
     * method for rows to refresh.
     */
    var items: List<ListItem> = emptyList()

    /**
     * While this is null, every forwarded click is dropped.
     */
    var listener: FeedListener? = null

    // Positions whose ad has already been loaded since the adapter was attached
    private var seenAdPositions: List<Int> = emptyList()

    /**
     * Any viewType without its own branch, TYPE_GRID included, gets a GridViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CAROUSEL -> ListViewHolder(RecyclerCarouselBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_SECTION -> SectionViewHolder(RecyclerNewsBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_HIGHLIGHT -> HighlightViewHolder(RecyclerHighlightBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_PLAIN_LIST -> PlainListViewHolder(RecyclerPlainBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_TRACK -> DualListViewHolder(RecyclerDualBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_PODCAST -> PodcastViewHolder(RecyclerPlaylistBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_FOOTER -> FooterViewHolder(FooterBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_AD -> AdViewHolder(AdBinding.inflate(LayoutInflater.from(parent.context), parent))
            TYPE_PODCAST_COMPONENT -> TrackViewHolder(RecyclerPodcastBinding.inflate(LayoutInflater.from(parent.context), parent))
            else -> GridViewHolder(RecyclerGridBinding.inflate(LayoutInflater.from(parent.context), parent))
        }
    }

    /**
     * The cast holds because every holder made in onCreateViewHolder extends BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseViewHolder = holder as BaseViewHolder
        val item = items[position]
        when (getItemViewType(position)) {
            // These types get an empty typeItem, which their bind methods do not read.
            TYPE_CAROUSEL, TYPE_SECTION, TYPE_HIGHLIGHT, TYPE_PLAIN_LIST, TYPE_AD, TYPE_GRID, TYPE_PODCAST_COMPONENT, TYPE_FOOTER -> baseViewHolder.bind(item, position, "")
            // typeItem comes from the section's first list item; if listItems is null or empty,
            // bind is skipped and a recycled holder keeps its previous content.
            TYPE_PODCAST -> {
                val podcastSection = item as? ListItem.PlaylistSection ?: return
                val listItem = podcastSection.listItems?.firstOrNull() ?: return
                baseViewHolder.bind(item, position, listItem.typeItem)
            }

            TYPE_TRACK -> {
                val trackSection = item as? ListItem.DualPlaylistSection ?: return
                val listItem = trackSection.listItems?.firstOrNull() ?: return
                baseViewHolder.bind(item, position, listItem.typeItem)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any subclass not listed becomes TYPE_GRID, whose holder binds only a TrackSection and leaves
     * other items unbound.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.AudioSection -> TYPE_CAROUSEL
            is ListItem.NewsSection -> TYPE_SECTION
            is ListItem.EventSection -> TYPE_HIGHLIGHT
            is ListItem.PodcastSection -> TYPE_PODCAST_COMPONENT
            is ListItem.SpecialSection -> TYPE_PLAIN_LIST
            is ListItem.PlaylistSection -> TYPE_PODCAST
            is ListItem.DualPlaylistSection -> TYPE_TRACK
            is ListItem.AdSection -> TYPE_AD
            is ListItem.PlaceholderItem -> TYPE_FOOTER
            else -> TYPE_GRID
        }
    }

    /**
     * Clearing here makes ad numbering start again from 1 the next time the adapter is attached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        seenAdPositions = emptyList()
    }

    /**
     * Holders are inner classes so they can reach feedId, player, seenAdPositions and
     * this@FeedAdapter as the nested listener.
     */
    abstract inner class BaseViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent) {
        abstract fun bind(item: ListItem, position: Int, typeItem: String)
    }

    inner class GridViewHolder(private val binding: RecyclerGridBinding) : BaseViewHolder(binding.root) {
        /**
         * Every bind builds a fresh nested adapter over a copy of the section's items, so state
         * kept in the previous nested adapter is lost on rebind.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val trackSection = item as? ListItem.TrackSection ?: return
            binding.headerTitle.text = trackSection.headerTitle
            binding.recyclerView.apply {
                adapter = VideoListAdapter(ArrayList(trackSection.listItems)).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    /**
     * Works like GridViewHolder, but uses a NewsAdapter for the nested list.
     */
    inner class SectionViewHolder(private val binding: RecyclerNewsBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val newsSection = item as? ListItem.NewsSection ?: return
            binding.headerTitle.text = newsSection.headerTitle
            binding.recyclerView.apply {
                adapter = NewsAdapter(ArrayList(newsSection.listItems)).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    /**
     * Works like GridViewHolder, but uses a HighlightAdapter for the nested list.
     */
    inner class HighlightViewHolder(private val binding: RecyclerHighlightBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val highlightSection = item as? ListItem.EventSection ?: return
            binding.headerTitle.text = highlightSection.headerTitle
            binding.recyclerView.apply {
                adapter = HighlightAdapter(ArrayList(highlightSection.listItems)).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    inner class DualListViewHolder(private val binding: RecyclerDualBinding) : BaseViewHolder(binding.root) {
        /**
         * typeItem is the first list item's typeItem, taken in onBindViewHolder.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val podcastSection = item as? ListItem.DualPlaylistSection ?: return
            binding.headerTitle.text = podcastSection.headerTitle
            binding.recyclerView.apply {
                adapter = DualListAdapter(typeItem, ArrayList(podcastSection.listItems)).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    inner class PlainListViewHolder(private val binding: RecyclerPlainBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            // SpecialsAdapter gets no listener, so taps on these rows are not forwarded.
            val plainListSection = item as? ListItem.SpecialSection ?: return
            binding.headerTitle.text = plainListSection.headerTitle
            binding.recyclerView.apply {
                adapter = SpecialsAdapter(ArrayList(plainListSection.listItems))
            }
        }
    }

    inner class PodcastViewHolder(private val binding: RecyclerPlaylistBinding) : BaseViewHolder(binding.rootView) {
        /**
         * ProgramAdapter receives the whole section together with feedId, player and the first
         * item's typeItem.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val programSection = item as? ListItem.PlaylistSection ?: return
            binding.tvComponentHeaderTitlePlaylist.text = programSection.headerTitle
            binding.rvPlaylist.apply {
                adapter = ProgramAdapter(feedId, player, programSection, ArrayList(programSection.listItems), typeItem).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    inner class TrackViewHolder(private val binding: RecyclerPodcastBinding) : BaseViewHolder(binding.rootView) {
        /**
         * PlainListAdapter receives player and the section, and this adapter as its listener.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val podcastsSection = item as? ListItem.PodcastSection ?: return
            binding.tvComponentHeaderTitlePodcast.text = podcastsSection.headerTitle
            binding.rvPodcast.apply {
                adapter = PlainListAdapter(ArrayList(podcastsSection.listItems), player, podcastsSection).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    inner class ListViewHolder(private val binding: RecyclerCarouselBinding) : BaseViewHolder(binding.root) {
        /**
         * CarouselAdapter receives feedId, player and the section; its component clicks come back
         * through onComponentClicked.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val carouselItem = item as? ListItem.AudioSection ?: return
            binding.headerTitle.text = carouselItem.headerTitle
            binding.recyclerView.apply {
                adapter = CarouselAdapter(feedId, player, carouselItem, ArrayList(carouselItem.listItems)).apply {
                    listener = this@FeedAdapter
                }
            }
        }
    }

    /**
     * An ad is set up whenever the holder does not already show this position's ad, for example
     * after scrolling back into another holder. A position keeps the ordinal it was given the
     * first time it was bound.
     */
    inner class AdViewHolder(private val binding: AdBinding) : BaseViewHolder(binding.root) {
        /**
         * The last position and section this holder set up; == on the Pair compares both, so
         * rebinding the same pair skips setting up the ad again.
         */
        private var shownAd: Pair<Int, ListItem.AdSection>? = null

        override fun bind(item: ListItem, position: Int, typeItem: String) {
            val adItem = item as? ListItem.AdSection ?: return
            // Positions are appended in the order they are first bound: binding 3 and then 10
            // gives [3, 10], so their ordinals are 1 and 2, and a later bind of 3 still finds
            // index 0.
            if (!seenAdPositions.contains(position)) {
                // += on this read-only List builds a new list and reassigns it.
                seenAdPositions += position
            }
            if (shownAd == position to adItem) return
            shownAd = position to adItem
            // The ordinal is 1-based: indexOf returns 0 for the first position seen, so it becomes
            // 1.
            binding.rpView.setupAdView(adItem.title2, seenAdPositions.indexOf(position) + 1)
        }
    }

    inner class FooterViewHolder(private val binding: FooterBinding) : BaseViewHolder(binding.root) {
        /**
         * The item and position are ignored; every bind writes the same fixed title and
         * description text.
         */
        override fun bind(item: ListItem, position: Int, typeItem: String) {
            binding.title.text = "© Ondas Ejemplo Media, S.A."
            binding.description.text =
                "Ondas Ejemplo Media, S.A. realiza una reserva expresa de las reproducciones y usos de las obras y otras prestaciones accesibles desde esta aplicación móvil a medios de lectura mecánica u otros medios que resulten adecuados a tal fin de conformidad con el artículo 67.3 del Real Decreto-ley 24/2021, de 2 de noviembre."
        }
    }

    /**
     * Because of ?: Unit, these expression-bodied overrides return Unit whether or not a listener
     * is set.
     */
    override fun onItemClick(item: MediaItem.VideoItem) = listener?.onBannerSelected(item) ?: Unit
    override fun onNoticiasClicked(item: MediaItem.NewsItem) = listener?.onItemSelected(item, "noticias") ?: Unit
    override fun onEventosClicked(item: MediaItem.EventItem) = listener?.onItemSelected(item, "eventos") ?: Unit
    /**
     * The arguments are evaluated only when listener is set.
     */
    override fun onPodcastClicked(item: MediaItem.ProgramItem) = listener?.navigate("playlistpodcast", item.firebaseDestination, item) ?: Unit

    /**
     * Only the two listed type strings are forwarded; any other type is ignored.
     */
    override fun onPlaylistItemClicked(item: MediaItem.PlaylistDualLos40Item, type: String) = when (type) {
        "playlistlos40", "playlistduallos40" ->
            listener?.onItemSelected(item, type) ?: Unit

        else -> Unit
    }

    /**
     * Only "playlist" and "playlistdual" reach the listener; other types are dropped.
     */
    override fun onPlaylistClicked(item: MediaItem.PlaylistItem, type: String) = when (type) {
        "playlist", "playlistdual" ->
            listener?.onItemSelected(item, type) ?: Unit

        else -> Unit
    }

    override fun onSpecialClicked(showTypeSection: ListItem.PlaylistSection, item: MediaItem.PlaylistItem) {
    }

    /**
     * Forwards both the section and the tapped item, so the host knows which carousel the item
     * came from.
     */
    override fun onComponentClicked(component: ListItem.AudioSection, item: MediaItem.AudioItem) =
        listener?.onComponentSelected(component, item) ?: Unit

    /**
     * Each value is both the onCreateViewHolder key and RecyclerView's recycling key, so values
     * must stay distinct.
     */
    companion object {
        private const val TYPE_CAROUSEL = 0
        private const val TYPE_SECTION = 1
        private const val TYPE_HIGHLIGHT = 2
        private const val TYPE_PLAIN_LIST = 3
        private const val TYPE_PODCAST = 6
        private const val TYPE_TRACK = 7
        private const val TYPE_AD = 8
        private const val TYPE_GRID = 9
        private const val TYPE_PODCAST_COMPONENT = 12
        private const val TYPE_FOOTER = 13
    }
}
