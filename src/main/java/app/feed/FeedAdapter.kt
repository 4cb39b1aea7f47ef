/*
 * Renders a mixed feed of ListItem sections in a RecyclerView, one header row per section.
 * getItemViewType maps each section subtype to a numeric view type, onCreateViewHolder inflates
 * the matching binding into a BaseViewHolder subclass, and onBindViewHolder hands the section to
 * that holder's bind. Each holder fills its views only when the section's header field is 1, and
 * it installs a click listener that receives this adapter and the whole section.
 * ActionClickListener, NewsClickListener, PlaylistClickListener and TypedItemClickListener report
 * those clicks through itemListener, which the caller sets.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ArtistAudioHeaderBinding
import app.databinding.ArtistEventsHeaderBinding
import app.databinding.ArtistMusicHeaderBinding
import app.databinding.ArtistVideoHeaderBinding
import app.databinding.HeaderNewsBinding
import app.databinding.HeaderPlaylistBinding
import app.databinding.HeaderPodcastBinding
import app.databinding.SpecialHeaderBinding
import coil.load
import model.ListItem
import util.pickItem

/**
 * items is held by reference and read on every call, so the owner must call the matching notify
 * method after changing it.
 */
class FeedAdapter(private val items: ArrayList<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While this is null, clicks routed through ActionClickListener, NewsClickListener,
     * PlaylistClickListener or TypedItemClickListener do nothing, because they call it with ?.
     */
    var itemListener: ItemClickListener? = null

    /**
     * The type string tells the receiver which kind of row was clicked: "eventos" from events
     * rows, "noticias" from news rows, or the picked entry's typeItem from playlist rows.
     */
    interface ItemClickListener {
        fun onItemClick(item: ListItem, type: String)
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder. The values skip 8 and 9, and
     * onCreateViewHolder still routes those two to PlaylistHolder.
     */
    companion object {
        private const val TYPE_AUDIO = 0
        private const val TYPE_EVENTOS = 1
        private const val TYPE_NOTICIA = 2
        private const val TYPE_SPECIAL = 3
        private const val TYPE_REGISTER = 4
        private const val TYPE_VIDEO = 5
        private const val TYPE_PLAYLIST = 6
        private const val TYPE_MODULE_PLAYLIST = 7
        private const val TYPE_PODCAST = 10
    }

    /**
     * Anything not listed here, such as ListItem.TrackSection, which VideoHolder binds, becomes
     * TYPE_VIDEO.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ListItem.AudioSection -> TYPE_AUDIO
            is ListItem.EventSection -> TYPE_EVENTOS
            is ListItem.NewsSection -> TYPE_NOTICIA
            is ListItem.SpecialSection -> TYPE_SPECIAL
            is ListItem.UnknownSection -> TYPE_REGISTER
            is ListItem.PlaylistSection -> TYPE_PLAYLIST
            is ListItem.DualPlaylistSection -> TYPE_MODULE_PLAYLIST
            is ListItem.PodcastSection -> TYPE_PODCAST
            else -> TYPE_VIDEO
        }
    }

    /**
     * This common base lets onBindViewHolder call bind on any holder after a single cast. Only
     * PlaylistHolder and MusicHolder read typeItem, and no override reads the header argument;
     * each one checks the section's own header field instead.
     */
    abstract class BaseViewHolder(view: ConstraintLayout) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ListItem, header: Int = DEFAULT_OFFSET, typeItem: String = "")

        companion object {
            const val DEFAULT_OFFSET = 0
        }
    }

    inner class ArtistAudioHolder(private val binding: ArtistAudioHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.AudioSection) return
            // Only header sections (header == 1) fill the row. Each pass over listItems overwrites
            // the same views, so the last entry's title and image remain, and an empty list leaves
            // the views as they were.
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.titleText.text = it.titlePrincipal
                    binding.ivArtistAudioHeader.load(it.urlImg)
                    // The listener receives the whole section, not the single entry.
                    binding.itemHeaderLayout.setOnClickListener(ArtistAudioClickListener(this@FeedAdapter, item))
                }
            } else {
                binding.ivArtistAudioHeader.invisible()
            }
        }
    }

    inner class EventsHolder(private val binding: ArtistEventsHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.EventSection) return
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.titleText.text = it.titlePrincipal
                    binding.dateText.text = it.date
                    binding.placeText.text = it.place
                    binding.ivArtistEventsHeader.load(it.urlImg)
                    // With type 0, ActionClickListener reports the section to itemListener with
                    // the string "eventos".
                    binding.itemHeaderLayout.setOnClickListener(ActionClickListener(0, this@FeedAdapter, item))
                }
            } else {
                binding.ivArtistEventsHeader.visibility(true)
            }
        }
    }

    inner class SpecialHolder(private val binding: SpecialHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.SpecialSection) return
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.titleText.text = it.titlePrincipal
                    binding.ivSpecialHeader.load(it.urlImg)
                    // SpecialsClickListener is given this adapter, the section and 0.
                    binding.itemHeaderLayout.setOnClickListener(SpecialsClickListener(this@FeedAdapter, item, 0))
                }
            } else {
                binding.ivSpecialHeader.invisible()
            }
        }
    }

    inner class NewsHolder(private val binding: HeaderNewsBinding) : BaseViewHolder(binding.rootView) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.NewsSection) return
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.tvNewsTitleHeader.text = it.titlePrincipal
                    binding.tvTimeNewsHeader.text = it.time
                    binding.tvDateNewsHeader.text = it.date
                    binding.ivArtistNewsHeader.load(it.urlImg)
                    // With type 0, NewsClickListener casts its adapter to FeedAdapter and reports
                    // the section as "noticias".
                    binding.clItemHeaderMusicNews.setOnClickListener(NewsClickListener(this@FeedAdapter, item, 0))
                }
            } else {
                binding.ivArtistNewsHeader.visibility(true)
            }
        }
    }

    inner class PlaylistHolder(private val binding: HeaderPlaylistBinding) : BaseViewHolder(binding.rootView) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.PlaylistSection) return
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.tvPlaylistTitleHeader.text = it.titlePrincipal
                    binding.ivArtistPlaylistHeader.load(it.urlImg)
                    // typeItem comes from onBindViewHolder, which takes it from the entry chosen
                    // by pickItem, and it is passed on unchanged as the click's type string.
                    binding.clItemHeaderMusicPlaylist.setOnClickListener(TypedItemClickListener(this@FeedAdapter, item, typeItem))
                }
            } else {
                binding.ivArtistPlaylistHeader.visibility(true)
            }
        }
    }

    inner class VideoHolder(private val binding: ArtistVideoHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            // Only ListItem.TrackSection is bound here; other sections that fell into TYPE_VIDEO
            // leave the row untouched.
            if (item !is ListItem.TrackSection) return
            if (item.header == 1) {
                item.listItems.forEach {
                    binding.titleText.text = it.titlePrincipal
                    binding.ivArtistVideoHeader.load(it.urlImg)
                    binding.ivArtistVideoHeader.setOnClickListener(VideoClickListener(0, this@FeedAdapter, item))
                }
            } else {
                binding.ivArtistVideoHeader.visibility(true)
            }
        }
    }

    inner class PodcastHolder(private val binding: HeaderPodcastBinding) : BaseViewHolder(binding.rootView) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            // Unlike the other holders, this one casts instead of checking, so binding any item
            // that is not a PodcastSection throws ClassCastException.
            val podcast = item as ListItem.PodcastSection
            if (item.header == 1) {
                podcast.listItems.forEach {
                    binding.tvHeaderTitlePodcast.text = it.titlePrincipal
                    binding.tvHeaderSubtitlePodcast.text = it.subtitle
                    binding.ivArtistHeaderPodcast.load(it.urlImg)
                    binding.clItemHeaderPodcast.setOnClickListener(RegisterClickListener(0, this@FeedAdapter, podcast))
                }
            } else {
                binding.ivArtistHeaderPodcast.invisible()
            }
        }
    }

    inner class MusicHolder(private val binding: ArtistMusicHeaderBinding) : BaseViewHolder(binding.root) {

        override fun bind(item: ListItem, header: Int, typeItem: String) {
            if (item !is ListItem.DualPlaylistSection) return
            // Here the header check sits inside the loop, so an empty listItems leaves the row
            // untouched whatever the header value is.
            item.listItems.forEach {
                if (item.header == 1) {
                    binding.titleText.text = it.titleItem
                    binding.subtitleText.text = it.subtitleItem
                    binding.ivArtistMusicHeaderLosCuarenta.load(it.urlImg)
                    // With type 0, PlaylistClickListener casts typeItem to String and sends it
                    // with the section to itemListener.
                    binding.itemHeaderLayout.setOnClickListener(PlaylistClickListener(0, this@FeedAdapter, item, typeItem))
                } else {
                    binding.ivArtistMusicHeaderLosCuarenta.visibility(true)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_AUDIO -> ArtistAudioHolder(ArtistAudioHeaderBinding.inflate(layoutInflater, parent))
            TYPE_EVENTOS -> EventsHolder(ArtistEventsHeaderBinding.inflate(layoutInflater, parent))
            TYPE_NOTICIA -> NewsHolder(HeaderNewsBinding.inflate(layoutInflater, parent))
            TYPE_SPECIAL -> SpecialHolder(SpecialHeaderBinding.inflate(layoutInflater, parent))
            TYPE_VIDEO -> VideoHolder(ArtistVideoHeaderBinding.inflate(layoutInflater, parent))
            // View types 8 and 9 also build a PlaylistHolder.
            TYPE_PLAYLIST, 8, 9 -> PlaylistHolder(HeaderPlaylistBinding.inflate(layoutInflater, parent))
            TYPE_PODCAST -> PodcastHolder(HeaderPodcastBinding.inflate(layoutInflater, parent))
            else -> MusicHolder(ArtistMusicHeaderBinding.inflate(layoutInflater, parent))
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is recomputed from the item rather than read from the holder, and the
     * BaseViewHolder cast relies on every holder coming from onCreateViewHolder above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BaseViewHolder
        val type = getItemViewType(position)
        // There is no TYPE_REGISTER branch, so such rows are created but never bound.
        when (type) {
            TYPE_AUDIO -> {
                val item = items[position]
                // The position goes in as bind's header argument, which the holders do not read.
                viewHolder.bind(item, position)
            }
            TYPE_PLAYLIST -> {
                // A playlist row needs the typeItem of one entry, which pickItem selects from
                // listItems. If the section cast, the list or the picked entry is null, the row is
                // not bound at all.
                val playlistModuleItems = items[position] as? ListItem.PlaylistSection ?: return
                val listItems = playlistModuleItems.listItems ?: return
                val item = listItems.pickItem() ?: return
                viewHolder.bind(items[position], BaseViewHolder.DEFAULT_OFFSET, item.typeItem)
            }
            TYPE_MODULE_PLAYLIST -> {
                // This branch works the same as the playlist branch, but for dual playlist
                // sections, which MusicHolder binds.
                val moduleItems = items[position] as? ListItem.DualPlaylistSection ?: return
                val listItems = moduleItems.listItems ?: return
                val item = listItems.pickItem() ?: return
                viewHolder.bind(items[position], BaseViewHolder.DEFAULT_OFFSET, item.typeItem)
            }
            TYPE_EVENTOS -> {
                val item = items[position]
                viewHolder.bind(item, position)
            }
            TYPE_SPECIAL -> {
                val item = items[position]
                viewHolder.bind(item, position)
            }
            TYPE_NOTICIA -> {
                val item = items[position]
                viewHolder.bind(item, position)
            }
            TYPE_VIDEO -> {
                val item = items[position]
                viewHolder.bind(item, position)
            }
            TYPE_PODCAST -> {
                val item = items[position]
                viewHolder.bind(item, position)
            }
        }
    }

}
