/*
 * Binds search results into one row layout and chooses the holder kind from searchType: news rows
 * get the plain holder, video rows get VideoViewHolder, and every other type gets
 * PodcastViewHolder. The holder kind decides which click listeners a row gets. searchType also
 * picks the subtitle field and whether podcast rows offer the favourite toggle. The owner sets the
 * properties and must notify the adapter; showFavourites is read on every bind.
 */
package com.nordetor.radio.presentation.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.FavouritesManager
import app.databinding.SearchResultItemBinding
import app.nav.args.DispatchClickListener
import app.nav.args.FavoritePodcastClickListener
import app.nav.args.FavoriteVideoClickListener
import app.nav.args.ItemDetailClickListener
import app.nav.args.ItemLaunchClickListener
import app.nav.args.PodcastPlayClickListener
import app.nav.args.VideoPlayClickListener
import coil.load
import media.MediaItem
import model.SearchItem

/**
 * Rows of one search tab; [searchType] ("music", "podcast", "video" or "news") picks how a row acts:
 * news open their web page, the others play or open on a tap and offer their options.
 */
class SearchAdapter(val favoritesManager: FavouritesManager, val searchType: String) :
    RecyclerView.Adapter<SearchAdapter.RowViewHolder>() {

    var listener: SearchAdapterListener? = null
    var items: List<SearchItem> = emptyList()
    var showFavourites = false
    /** Whether another page may follow the rows shown. */
    var loadMore = false
    var autoplay = false
    var showIntermediateScreen = false

    interface SearchAdapterListener {
        fun onWebViewClick(url: String)
        fun onDetailClicked(item: SearchItem)
        fun onVideoClick(item: MediaItem.VideoItem, isFav: Boolean)
        fun onPlayClicked(item: MediaItem.PodcastItem, autoplay: Boolean, showIntermediateScreen: Boolean)
    }

    open class RowViewHolder(val binding: SearchResultItemBinding) : RecyclerView.ViewHolder(binding.root)
    class PodcastViewHolder(binding: SearchResultItemBinding) : RowViewHolder(binding)
    class VideoViewHolder(binding: SearchResultItemBinding) : RowViewHolder(binding)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val binding = SearchResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // viewType is ignored, so all rows of one adapter share a holder kind; for example,
        // "music" gives PodcastViewHolder.
        return when (searchType) {
            "news" -> RowViewHolder(binding)
            "video" -> VideoViewHolder(binding)
            else -> PodcastViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            ivSearchResultImage.load(item.urlImage)
            tvSearchResultTitle.text = item.title6
            // Music rows show title5 as the subtitle, and every other type shows title7.
            tvSearchResultSubtitle.text = if (searchType == "music") item.title5 else item.title7
            // Reset on each bind so that a recycled row does not keep the favourite icon or the
            // hidden options of its previous item; showFavourite may make the icon visible again.
            ivSearchResultFav.visibility = View.GONE
            ivSearchResultOptions.visibility = View.VISIBLE
            when (holder) {
                is VideoViewHolder -> {
                    root.setOnClickListener(ItemLaunchClickListener(this@SearchAdapter, item))
                    ivSearchResultOptions.setOnClickListener(VideoPlayClickListener(this@SearchAdapter, item))
                    showFavourite(holder, item.toVideoItem()) { FavoriteVideoClickListener(this@SearchAdapter, it, holder) }
                }
                is PodcastViewHolder -> {
                    root.setOnClickListener(ItemDetailClickListener(this@SearchAdapter, item))
                    ivSearchResultOptions.setOnClickListener(PodcastPlayClickListener(this@SearchAdapter, item))
                    // Music rows also use PodcastViewHolder but get no favourite toggle; only
                    // podcast rows do.
                    if (searchType == "podcast") {
                        showFavourite(holder, podcastOf(item)) { FavoritePodcastClickListener(this@SearchAdapter, it, holder) }
                    }
                }
                else -> {
                    // In news rows a tap goes through DispatchClickListener with 0, and the
                    // options button is hidden.
                    root.setOnClickListener(DispatchClickListener(0, this@SearchAdapter, item))
                    ivSearchResultOptions.visibility = View.GONE
                }
            }
        }
    }

    private fun <T : MediaItem> showFavourite(holder: RowViewHolder, media: T, click: (T) -> View.OnClickListener) {
        // With favourites off, the icon stays hidden from the reset in onBindViewHolder.
        if (!showFavourites) return
        holder.binding.ivSearchResultFav.visibility = View.VISIBLE
        // The selected state shows whether favoritesManager already holds this media item.
        holder.binding.ivSearchResultFav.isSelected = favoritesManager.contains(media)
        holder.binding.ivSearchResultFav.setOnClickListener(click(media))
    }

    /**
     * Maps a result to the podcast item that the favourites check and listener take, with
     * firebaseDestination fixed to "pm".
     */
    private fun podcastOf(item: SearchItem) = MediaItem.PodcastItem(
        urlImg = item.urlImage, titlePrincipal = item.title8, titleItem = item.title6, subtitle = item.title7,
        urlAudio = item.urlAudio, firebaseDestination = "pm", origin = item.origin, duration = item.duration,
        idAppleMusic = item.idAm, idSpotify = item.idS, idNordetor = item.idNordetor, date = item.title3,
        time = item.title4, typeItem = item.typeItem, urlTfp = item.urlTfp
    )
}

/** A video result as the player and favourites take it. */
fun SearchItem.toVideoItem() = MediaItem.VideoItem(
    urlVideo = urlVideo, titleItem = title6, subtitle = title7, titlePrincipal = title8, typeVideo = typeVideo,
    idNordetor = idNordetor, urlImg = urlImage, date = title3, time = title4, origin = origin, typeItem = typeItem
)
