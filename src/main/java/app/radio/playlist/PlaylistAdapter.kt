/*
 * Shows a playlist in a RecyclerView as a header row followed by song rows and ad rows.
 * getItemViewType picks a row kind per position, and onCreateViewHolder and onBindViewHolder
 * switch on the same numbers, so the holder casts in binding hold only while the three agree.
 * Header content comes from the header property, and row content from items at the same position.
 * adShownPositions is kept across binds to number each ad slot. Row clicks are handed to listener
 * objects built with this adapter.
 */
package app.radio.playlist

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ads.configAdView
import clicks.DispatchClickListener
import clicks.DispatchClickListener2
import coil.clear
import coil.load
import com.prisaradio.replicapp.m80.R
import app.databinding.TypeAdvertisingItemBinding
import app.databinding.TypePlaylistHeaderItemBinding
import app.databinding.TypePlaylistItemBinding
import app.feed.NewsClickListener
import app.feed.PlaylistClickListener
import images.loadRoundedImage
import model.ListItem.SongsItem
import media.MediaItem
import app.listeners2.PlayerController

class PlaylistAdapter(
    val playlistName: String?,
    val player: PlayerController,
) :
    RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    /**
     * Indexed by adapter position, so items[0] is a slot under the header row: it counts toward
     * getItemCount, but getItemViewType never reads its type.
     */
    var items: ArrayList<MediaItem.PlaylistItem> = arrayListOf()
    /**
     * Positions whose ad view has been configured, in the order first bound; a position's index
     * gives its ad's number.
     */
    private val adShownPositions = ArrayList<Int>()

    /**
     * When null, the header texts are set to null, no image is loaded, and the background turns
     * tomato because a null urlImage counts as empty.
     */
    var header: SongsItem? = null

    var listener: PlaylistListener? = null

    /**
     * Open base so the header, song and ad holders can share the adapter's single holder type.
     */
    open class PlaylistViewHolder(itemView: ConstraintLayout) :
        RecyclerView.ViewHolder(itemView)

    class HeaderViewHolder(internal val binding: TypePlaylistHeaderItemBinding) :
        PlaylistViewHolder(binding.root) {
        companion object {
            const val headerViewType = 0
        }
    }

    class SongViewHolder(internal val binding: TypePlaylistItemBinding) :
        PlaylistViewHolder(binding.root) {
        companion object {
            const val songViewType = 0
        }
    }

    inner class AdViewHolder(internal val binding: TypeAdvertisingItemBinding) :
        PlaylistViewHolder(binding.root) {
        /**
         * Positions are never -1, so the first bind of a fresh holder always configures its ad.
         */
        internal var shownPosition = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // 2 is the header, 0 is an ad and any other value is a song; these must match what
        // getItemViewType returns.
        return when (viewType) {
            2 -> {
                val binding =
                    TypePlaylistHeaderItemBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            0 -> {
                val binding = TypeAdvertisingItemBinding.inflate(inflater, parent, false)
                AdViewHolder(binding)
            }
            else -> {
                val binding =
                    TypePlaylistItemBinding.inflate(inflater, parent, false)
                SongViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        when (getItemViewType(position)) {
            2 -> {
                val headerHolder = holder as HeaderViewHolder
                with(headerHolder.binding) {
                    tvTitleTypePlaylistHeader.text = header?.headerTitle
                    tvSubtitleTypePlaylitHeader.text = header?.subtitle
                    // A header with an image keeps its default background and shows the picture
                    // loaded below.
                    if (header?.urlImage.isNullOrEmpty()) {
                        clTypePlaylistHeader.setBackgroundColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.tomato
                            )
                        )
                    }
                    header?.let {
                        // The corner radius is 72 dp converted with the system density, for
                        // example 144 px at density 2.0.
                        loadRoundedImage(
                            ivTypePlaylistHeader,
                            it.urlImage,
                            Resources.getSystem().displayMetrics.density * 72f
                        )
                    }
                    ivTypePlaylistMenu.setOnClickListener(DispatchClickListener(this@PlaylistAdapter, 2))
                    ivTypePlaylistBack.setOnClickListener(
                        DispatchClickListener2(
                            this@PlaylistAdapter,
                            3
                        )
                    )
                }
            }
            0 -> {
                val adHolder = holder as AdViewHolder
                val item = items[position]
                // Each position is recorded once, so its index stays fixed: ads first bound at
                // positions 4 then 9 get numbers 1 and 2, and position 4 still gets 1 when it is
                // bound again later.
                if (!adShownPositions.contains(position)) adShownPositions.add(position)
                // A holder configures the ad of a slot it does not already show
                if (adHolder.shownPosition != position) {
                    adHolder.shownPosition = position
                    // Ads are numbered from 1 in the order first bound, so the first ad gets 1
                    // and the second gets 2.
                    configAdView(adHolder.binding.rpView, item.titlePrincipal, adShownPositions.indexOf(position) + 1)
                }
            }
            else -> {
                val songHolder = holder as SongViewHolder
                val item = items[position]
                with(songHolder.binding) {
                    if (item.urlImg != "") {
                        ivTypePlaylistItem.load(item.urlImg)
                    } else {
                        // Cleared with its last request too, which would load again when the row
                        // is attached.
                        ivTypePlaylistItem.clear()
                        // Leaves the view empty rather than showing the previous row's picture.
                        ivTypePlaylistItem.setImageDrawable(null)
                    }
                    tvTitleTypePlaylistItem.text = item.titleItem
                    tvSubtitleTypePlaylistItem.text = item.titlePrincipal
                    // A rank of 0 hides the rank text and the status icon. Both branches set
                    // visibility because recycled rows keep whatever the last bind left. For
                    // example, rank 3 with status "sube" shows "3" over the up icon.
                    if (item.listPosition != 0) {
                        ivStateOfSongTypePlaylistItem.visibility = View.VISIBLE
                        tvPositionTypelistItem.visibility = View.VISIBLE
                        tvPositionTypelistItem.text = item.listPosition.toString()
                        val listStatus = item.listStatus
                        // An unrecognised status yields null, which removes the icon's background.
                        val resource = when (listStatus) {
                            "baja" -> R.drawable.ic_down
                            "sube" -> R.drawable.ic_up
                            "igual" -> R.drawable.ic_equal
                            "nuevo" -> R.drawable.ic_new
                            else -> null
                        }

                        // Set as the view's background, not its image drawable.
                        ivStateOfSongTypePlaylistItem.background =
                            resource?.let {
                                ContextCompat.getDrawable(
                                    holder.itemView.context,
                                    it
                                )
                            }
                    } else {
                        ivStateOfSongTypePlaylistItem.visibility = View.GONE
                        tvPositionTypelistItem.visibility = View.GONE
                    }
                    clTypePlaylistItem.setOnClickListener(
                        PlaylistClickListener(
                            1,
                            item,
                            this@PlaylistAdapter,
                            songHolder
                        )
                    )
                    ivMenuSongTypePlaylistItem.setOnClickListener(
                        NewsClickListener(this@PlaylistAdapter, item, 1)
                    )
                }
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Position 0 is always the header, whatever items holds there. Other positions are ads when
     * typeItem is "publicidad" and songs otherwise.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> 2
        items[position].typeItem == "publicidad" -> 0
        else -> 1
    }

    /**
     * Callbacks for whoever is set as listener, which starts out null. onSongStateClick receives
     * the header together with the row item.
     */
    interface PlaylistListener {
        fun onMenuClick()
        fun onBackClick()
        fun onItemClick(item: MediaItem.PlaylistItem)
        fun onSongStateClick(header: SongsItem, item: MediaItem.PlaylistItem)
    }
}
