/*
 * Shows a feed of sections as one vertical list, where each row hosts its own nested list.
 * getItemViewType maps every ListItem subtype to a view type, and onCreateViewHolder maps that
 * type to a holder. onBindViewHolder hands the item, and for playlist rows a type string, to that
 * holder's bind. There bind builds a fresh child adapter and sets this FeedAdapter as its
 * listener. Taps in the child lists come back through the Listener callbacks below and go out to
 * ItemListener with a screen name, and all AdViewHolders share adPositions.
 */
package app.ui.clicks

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AdBinding
import app.databinding.ClipListBinding
import app.databinding.CopyrightBinding
import app.databinding.DualPlaylistBinding
import app.databinding.HeaderCarouselBinding
import app.databinding.NewsListBinding
import app.databinding.PodcastHeaderBinding
import app.databinding.RecyclerPlaylistBinding
import app.databinding.RecyclerPodcastAudioBinding
import app.databinding.RecyclerPodcastBinding
import app.databinding.ShowListBinding
import app.databinding.VideoGridBinding
import app.listeners2.PlayerController
import app.ui.list.CarouselAdapter
import app.ui.list.DualListAdapter
import app.ui.list.HighlightAdapter
import app.ui.list.NewsAdapter
import app.ui.list.PlainListAdapter
import app.ui.list.ProgramAdapter
import app.ui.list.ShowAdapter
import app.ui.list.SpecialsAdapter
import app.ui.list.VideoListAdapter
import ads.setupAdView as configureAdView
import model.ListItem
import media.MediaItem

/**
 * sectionName and player are handed on only to the child adapters that take them (carousel,
 * episode, podcast and playlist rows), and the Context parameter is not stored.
 */
open class FeedAdapter(val sectionName: String, context: Context , val player: PlayerController) : RecyclerView.Adapter<FeedAdapter.BaseViewHolder>(),
        ProgramAdapter.Listener, NewsAdapter.Listener, HighlightAdapter.Listener, CarouselAdapter.Listener,
        ShowAdapter.OnComponentClickListener, PlainListAdapter.Listener, DualListAdapter.Listener,
        VideoListAdapter.OnVideoClickListener, HomeAdapter.OnItemClickListener {

    /**
     * getItemCount and getItemViewType read this list directly, and the adapter calls no notify
     * method itself, so whoever replaces it must also refresh the view.
     */
    var items: List<ListItem> = emptyList()
    /**
     * Positions whose ad has been configured, in the order first bound. It starts empty and only
     * grows as ads are bound.
     */
    lateinit var adPositions : List<Int>

    /**
     * Outward callbacks fired by the Listener overrides below, which pass screen names such as
     * "noticias" or "playlistpodcast" as the screenName argument.
     */
    interface ItemListener {
        fun onItemClick(news: MediaItem, screenName : String)
        fun onDestinationClick(screenName : String, destination : String, item: MediaItem.ProgramItem?)
        fun onSpecialOpen(item: MediaItem.VideoItem)
    }

    /**
     * Every forward goes through ?., so clicks made while this is null are dropped without error.
     */
    var listener: ItemListener? = null

    init {
        // Assigned here, before any bind can run, so AdViewHolder never reads the lateinit
        // property uninitialised.
        adPositions = emptyList()
    }

    /**
     * The holder pairings don't follow the constant names. For example, VIEWTYPE_PLAYLIST_DUAL
     * builds the header holder and VIEWTYPE_EVENTS builds the show list. Any unlisted type,
     * including VIEWTYPE_LIVE and VIEWTYPE_VIDEOS from track sections, gets VideoGridViewHolder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            VIEWTYPE_AUDIO -> HeaderCarouselViewHolder(HeaderCarouselBinding.inflate(inflater, viewGroup))
            VIEWTYPE_PODCAST -> ClipListViewHolder(ClipListBinding.inflate(inflater, viewGroup))
            VIEWTYPE_NEWS -> NewsListViewHolder(NewsListBinding.inflate(inflater, viewGroup))
            VIEWTYPE_EVENTS -> ShowListViewHolder(ShowListBinding.inflate(inflater, viewGroup))
            VIEWTYPE_EPISODES -> EpisodeListViewHolder(RecyclerPodcastAudioBinding.inflate(inflater, viewGroup))
            VIEWTYPE_SHOWS -> VideoListViewHolder(RecyclerPodcastBinding.inflate(inflater, viewGroup))
            VIEWTYPE_PLAYLIST -> PlaylistViewHolder(RecyclerPlaylistBinding.inflate(inflater, viewGroup))
            VIEWTYPE_LOS40PLAYLIST -> DualPlaylistViewHolder(DualPlaylistBinding.inflate(inflater, viewGroup))
            VIEWTYPE_PLAYLIST_DUAL -> PodcastHeaderViewHolder(PodcastHeaderBinding.inflate(inflater, viewGroup))
            VIEWTYPE_AD_UNIT -> AdViewHolder(AdBinding.inflate(inflater, viewGroup))
            VIEWTYPE_COPYRIGHT -> CopyrightViewHolder(CopyrightBinding.inflate(inflater, viewGroup))
            else -> VideoGridViewHolder(VideoGridBinding.inflate(inflater, viewGroup))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Throws IndexOutOfBoundsException if position is outside items, which can only happen if
        // items changed without the view being told.
        val thisItem = items[position]
        // The view type is recomputed from the same item, so it matches the holder
        // onCreateViewHolder built for this position.
        val c = getItemViewType(position)
        when {
            c == VIEWTYPE_PLAYLIST -> {
                // The first entry's typeItem becomes the type passed to bind and on to the child
                // adapter; a section with no list or an empty list is bound with an empty type.
                val playlist = thisItem as? ListItem.PlaylistSection ?: return
                val playlistItem = playlist.listItems?.firstOrNull()
                holder.bind(thisItem, position, playlistItem?.typeItem ?: "")
            }
            c == VIEWTYPE_LOS40PLAYLIST -> {
                // getItemViewType returns this type for any unlisted subtype. An item that isn't a
                // DualPlaylistSection returns early, and the holder keeps whatever it last showed.
                val dual = thisItem as? ListItem.DualPlaylistSection ?: return
                val playlistItem = dual.listItems?.firstOrNull()
                holder.bind(thisItem, position, playlistItem?.typeItem ?: "")
            }
            else -> holder.bind(thisItem, position, "")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Checks run top to bottom and the first match wins. With header set to 0 a NewsSection gives
     * VIEWTYPE_NEWS (2) and a NewsListViewHolder. With header 3 the same section gives
     * VIEWTYPE_PLAYLIST_DUAL (8) and is shown through PodcastHeaderViewHolder.
     */
    override fun getItemViewType(position: Int): Int {

        // Under a non-zero header only ads, episode sections and placeholders keep their own
        // holders, and every other section is shown as a header row.
        if (items[position].header != 0) {
            return when {
                items[position] is ListItem.AdSection -> VIEWTYPE_AD_UNIT
                items[position] is ListItem.EpisodeSection -> VIEWTYPE_EPISODES
                items[position] is ListItem.PlaceholderItem -> VIEWTYPE_COPYRIGHT
                else -> VIEWTYPE_PLAYLIST_DUAL
            }
        } else {
            // Without a header each section class gets its own type, and any subtype not listed
            // falls through to VIEWTYPE_LOS40PLAYLIST.
            return when {
                items[position] is ListItem.AdSection -> VIEWTYPE_AD_UNIT
                items[position] is ListItem.EpisodeSection -> VIEWTYPE_EPISODES
                items[position] is ListItem.PlaceholderItem -> VIEWTYPE_COPYRIGHT
                items[position] is ListItem.PodcastSection -> VIEWTYPE_SHOWS
                items[position] is ListItem.AudioSection -> VIEWTYPE_AUDIO
                // A type of exactly "video" gives VIEWTYPE_LIVE (5), and anything else gives
                // VIEWTYPE_VIDEOS (10). Both reach the else branch of onCreateViewHolder, so they
                // get the same grid holder.
                items[position] is ListItem.TrackSection -> if ((items[position] as ListItem.TrackSection).type == "video" ) VIEWTYPE_LIVE else VIEWTYPE_VIDEOS
                // Event sections go to the header holder, not to ClipListViewHolder, which is only
                // created for VIEWTYPE_PODCAST.
                items[position] is ListItem.EventSection -> VIEWTYPE_PLAYLIST_DUAL
                items[position] is ListItem.SpecialSection -> VIEWTYPE_EVENTS
                items[position] is ListItem.NewsSection -> VIEWTYPE_NEWS
                items[position] is ListItem.PlaylistSection -> VIEWTYPE_PLAYLIST
                else -> VIEWTYPE_LOS40PLAYLIST
            }
        }
    }

    /**
     * Each bind of this and the holders below replaces the nested adapter with a new one over a
     * copy of the section's items. A mismatched item returns early and leaves the previous adapter
     * in place.
     */
    inner class HeaderCarouselViewHolder(val binding: HeaderCarouselBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.AudioSection) return
            binding.headerTitle.text = item.headerTitle
            // The copy means later changes to item.listItems don't reach this child adapter until
            // the row is bound again.
            binding.recyclerView.adapter = CarouselAdapter(sectionName,player,item, ArrayList(item.listItems)).apply { listener = this@FeedAdapter }
        }
    }

    /**
     * Accepts only EventSection, while getItemViewType sends event sections to
     * VIEWTYPE_PLAYLIST_DUAL.
     */
    inner class ClipListViewHolder(val binding: ClipListBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.EventSection) return
            binding.headerTitle.text = item.headerTitle
            binding.recyclerView.adapter = HighlightAdapter(ArrayList(item.listItems)).apply { listener = this@FeedAdapter }
        }
    }

    inner class NewsListViewHolder(val binding: NewsListBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.NewsSection) return
            binding.headerTitle.text = item.headerTitle
            binding.recyclerView.adapter = NewsAdapter(ArrayList(item.listItems)).apply { listener = this@FeedAdapter }
        }
    }

    inner class ShowListViewHolder(val binding: ShowListBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.SpecialSection) return
            binding.headerTitle.text = item.headerTitle
            // No listener is set on SpecialsAdapter, so this row has no path back into
            // FeedAdapter's callbacks.
            binding.recyclerView.adapter = SpecialsAdapter(ArrayList(item.listItems))
        }
    }

    inner class EpisodeListViewHolder(val binding: RecyclerPodcastAudioBinding) : BaseViewHolder(binding.rootView) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.EpisodeSection) return
            binding.tvComponentHeaderTitlePodcastAudio.text = item.headerTitle
            // The listener set here is answered by onComponentClick, which does nothing, so
            // episode taps raise no ItemListener call.
            binding.rvPodcastAudio.adapter = ShowAdapter(ArrayList(item.listItems), player,item).apply { listener = this@FeedAdapter }
        }
    }

    inner class VideoListViewHolder(val binding: RecyclerPodcastBinding) : BaseViewHolder(binding.rootView) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.PodcastSection) return
            binding.tvComponentHeaderTitlePodcast.text = item.headerTitle
            // showHeader is set inside apply, after the constructor has already run with the list,
            // player and section.
            binding.rvPodcast.adapter = PlainListAdapter(ArrayList(item.listItems),player,item).apply { listener = this@FeedAdapter ; showHeader = true }
        }
    }

    inner class PlaylistViewHolder(val binding: RecyclerPlaylistBinding) : BaseViewHolder(binding.rootView) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.PlaylistSection) return
            binding.tvComponentHeaderTitlePlaylist.text = item.headerTitle
            // type is the first entry's typeItem that onBindViewHolder passed down, or an empty
            // string when the section has no entries.
            binding.rvPlaylist.adapter = ProgramAdapter(sectionName,player,item,ArrayList(item.listItems), type).apply { listener = this@FeedAdapter }
        }
    }

    inner class DualPlaylistViewHolder(val binding: DualPlaylistBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.DualPlaylistSection) return
            binding.headerTitle.text = item.headerTitle
            // Gets the same first-entry type as the playlist row, passed as DualListAdapter's
            // first argument.
            binding.recyclerView.adapter = DualListAdapter(type, ArrayList(item.listItems)).apply { listener = this@FeedAdapter }
        }
    }

    /**
     * Binds any item without a type check by wrapping it as the single entry of a HomeAdapter.
     * Taps on it return through onItemClick(page, name).
     */
    inner class PodcastHeaderViewHolder(val binding: PodcastHeaderBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            binding.recyclerView.adapter = HomeAdapter(arrayListOf(item)).apply { listener = this@FeedAdapter }
        }
    }

    inner class VideoGridViewHolder(val binding: VideoGridBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.TrackSection) return
            binding.headerTitle.text = item.headerTitle
            binding.recyclerView.adapter = VideoListAdapter( ArrayList(item.listItems)).apply { listener = this@FeedAdapter }
        }
    }

    inner class AdViewHolder(val binding: AdBinding) : BaseViewHolder(binding.root) {
        /**
         * A value of -1 means nothing is configured yet, and since positions are never negative
         * the first bind always reaches configureAdView.
         */
        private var shownPosition = -1

        override fun bind(item: ListItem, position: Int, type: String) {
            if (item !is ListItem.AdSection) return
            // A holder configures the ad of a position it does not already show, so rebinding it
            // there skips the call and another holder shows the ad again. The second argument is
            // the ad's 1-based order of first bind. For example, ads first shown at positions 4
            // and then 12 get 1 and 2, whatever scrolling happens afterwards.
            if (!adPositions.contains(position)) adPositions = adPositions + position
            if (shownPosition == position) return
            shownPosition = position
            binding.rpView.configureAdView("/0000000/example_app/android/example/podcast", adPositions.indexOf(position) + 1)
        }
    }

    /**
     * Ignores the item entirely and always writes the same fixed notice into both views.
     */
    inner class CopyrightViewHolder(val binding: CopyrightBinding) : BaseViewHolder(binding.root) {
        override fun bind(item: ListItem, position: Int, type: String) {
            binding.headerTitle.text = "© Ejemplo Medios Ficticios S.A."
            binding.recyclerView.text = "Ejemplo Medios Ficticios S.A. realiza una reserva expresa de las reproducciones y usos de las obras y otras prestaciones accesibles desde esta aplicación móvil a medios de lectura mecánica u otros medios que resulten adecuados a tal fin de conformidad con el artículo 67.3 del Real Decreto-ley 24/2021, de 2 de noviembre."
        }
    }

    /**
     * name selects the section class, and page must match it or the cast throws
     * ClassCastException. A news or event header forwards the item it shows, its section's last;
     * the other names forward every item in the section, so a section of three items produces
     * three listener calls. Unknown names do nothing.
     */
    override fun onItemClick(page: ListItem, name: String) {
        when(name){
            "noticias" -> (page as ListItem.NewsSection).listItems.takeLast(1).forEach { item ->
                listener?.onDestinationClick("noticias",item.firebaseDestination,null)
            }
            "eventos" -> (page as ListItem.EventSection).listItems.takeLast(1).forEach { item -> listener?.onDestinationClick("eventos",item.firebaseDestination, null) }
            "audio" -> (page as ListItem.AudioSection).listItems.forEach { item -> listener?.onDestinationClick("audio",item.firebaseDestination, null)}
            "especiales" -> (page as ListItem.SpecialSection).listItems.forEach { item -> listener?.onDestinationClick("especiales",item.firebaseDestination, null) }
            "playlistlos40" -> (page as ListItem.DualPlaylistSection).listItems.forEach { item -> listener?.onDestinationClick("playlistlos40",item.firebaseDestination, null) }
            "playlistpodcast" -> (page as ListItem.PodcastSection).listItems.forEach { item -> listener?.onDestinationClick("playlistpodcast",item.firebaseDestination, item) }
            "playlist" -> (page as ListItem.PlaylistSection).listItems.forEach { item ->
                listener?.onItemClick(item,"playlist") }
            "playlistduallos40" -> (page as ListItem.PlaylistSection).listItems.forEach { item ->
                listener?.onItemClick(item,"playlistduallos40") }
            "playlistdual" -> (page as ListItem.PlaylistSection).listItems.forEach { item ->
                listener?.onItemClick(item,"playlistdual") }
        }
    }

    /**
     * Single news taps go straight out as onItemClick with the screen name "noticias".
     */
    override fun onNoticiasClicked(item: MediaItem.NewsItem) {
        listener?.onItemClick(item,"noticias")
    }

    override fun onEventosClicked(item: MediaItem.EventItem) {
        listener?.onItemClick(item, "eventos")
    }

    /**
     * Only these two type strings are forwarded, and any other type is ignored.
     */
    override fun onPlaylistItemClicked(item: MediaItem.PlaylistDualLos40Item, type: String) {

        when(type){
            "playlistduallos40" -> listener?.onItemClick(item, "playlistduallos40")
            "playlistlos40" -> listener?.onItemClick(item, "playlistlos40")
        }

    }

    /**
     * The component argument is unused. Only the audio item's destination is forwarded, with no
     * program item.
     */
    override fun onComponentClicked(component: ListItem.AudioSection, item: MediaItem.AudioItem) {
        listener?.onDestinationClick("audio",item.firebaseDestination, null)
    }

    /**
     * This is the only path besides the "playlistpodcast" header case that passes the program item
     * itself as the third argument.
     */
    override fun onPodcastClicked(item: MediaItem.ProgramItem) {
        listener?.onDestinationClick("playlistpodcast",item.firebaseDestination, item)
    }

    override fun onComponentClick(component: ListItem.EpisodeSection, item: MediaItem.PodcastItem) {

    }

    /**
     * The type string is forwarded unchanged as the screen name, but only for these three values,
     * and any other type produces no call.
     */
    override fun onPlaylistClicked(item: MediaItem.PlaylistItem, type: String) {
        when(type){
            "playlistdual" -> listener?.onItemClick(item, "playlistdual")
            "playlistduallos40" -> listener?.onItemClick(item, "playlistduallos40")
            "playlist" -> listener?.onItemClick(item, "playlist")
        }
    }

    override fun onSpecialClicked(showTypeSection: ListItem.PlaylistSection, item: MediaItem.PlaylistItem) {

    }

    /**
     * Video taps from VideoListAdapter are forwarded as onSpecialOpen with no screen name.
     */
    override fun onItemClick(item: MediaItem.VideoItem) {
        listener?.onSpecialOpen(item)
    }

    /**
     * The constructor asks for a ViewGroup, so every binding root passed in must be a ViewGroup
     * for the subclasses to compile.
     */
    abstract class BaseViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent) {
        abstract fun bind(item: ListItem ,position: Int ,type:String)
        companion object {
            const val defaultViewType = 0
        }
    }

    /**
     * These values key the when blocks in getItemViewType and onCreateViewHolder, so each must
     * stay distinct. VIEWTYPE_PODCAST is matched in onCreateViewHolder but never returned by
     * getItemViewType.
     */
    companion object {
        private const val VIEWTYPE_AUDIO = 0
        private const val VIEWTYPE_PODCAST = 1
        private const val VIEWTYPE_NEWS = 2
        private const val VIEWTYPE_EVENTS = 3
        private const val VIEWTYPE_EPISODES = 4
        private const val VIEWTYPE_LIVE = 5
        private const val VIEWTYPE_PLAYLIST = 6
        private const val VIEWTYPE_LOS40PLAYLIST = 7
        private const val VIEWTYPE_PLAYLIST_DUAL = 8
        private const val VIEWTYPE_SHOWS = 9
        private const val VIEWTYPE_VIDEOS = 10
        private const val VIEWTYPE_AD_UNIT = 13
        private const val VIEWTYPE_COPYRIGHT = 14
    }

}
