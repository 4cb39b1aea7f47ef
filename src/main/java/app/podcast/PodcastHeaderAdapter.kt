package app.podcast

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.clicklisteners.ActionClickHandler
import app.clicklisteners.ClickHandler
import com.nordetor.radio.presentation.views.favourite.FavouriteView
import com.prisaradio.replicapp.m80.R
import app.databinding.DetailPodcastHeaderBinding
import app.base.FavouritesManager
import app.base.FavouritesObserver
import images.loadRoundedImage
import media.MediaItem.PodcastItem
import media.MediaItem.ProgramItem

/**
 * Single-row header for a program. It observes favourites so the follow icon is redrawn when they
 * load or change.
 */
class PodcastHeaderAdapter(
    val favouritesManager: FavouritesManager,
    private val items: List<PodcastItem>,
    val itemProgram: ProgramItem
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FavouritesObserver {
    var listener: HeaderListener? = null

    interface HeaderListener {
        fun goBack()
        fun onComponentSelected(component: ProgramItem)
    }

    class HeaderHolder(val binding: DetailPodcastHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object { const val VIEW_TYPE = 0 }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headerHolder = holder as HeaderHolder
        val item = items[position]
        val binding = headerHolder.binding

        val fvFollow = binding.fvFollow
        val adapter = this
        // The follow button shows only when a config exists with register true. A null config
        // hides it.
        val config = adapter.favouritesManager.sharedPrefs.getConfig()
        fvFollow.setVisibility(if (config?.register == true) View.VISIBLE else View.GONE)
        val isFavourite = adapter.favouritesManager.contains(adapter.itemProgram)
        val favouriteView = binding.fvFollow
        favouriteView.setImage(isFavourite)
        binding.tvSubtitleDetailPodcastHeader.setText(item.subtitle)
        binding.tvTitleDetailPodcastHeader.setText(item.titleItem)
        binding.tvDescriptionDetailPodcast.setText(item.schedule)
        val imageView = binding.ivDetailPodcastHeader
        val url = item.urlImg
        // Corner size is 72 scaled by the system density, e.g. 72 × 2.0 = 144 px on a density-2
        // screen.
        loadRoundedImage(imageView, url, Resources.getSystem().displayMetrics.density * 72f)

        val backListener = ClickHandler(adapter, 1)
        binding.ivDetailPodcastBack.setOnClickListener(backListener)
        val menuListener = ActionClickHandler(adapter, 1)
        binding.ivDetailPodcastMenu.setOnClickListener(menuListener)

        // Type 0 makes this click toggle itemProgram in favourites, saving with this holder's
        // context.
        favouriteView.binding.button.setOnClickListener(ActionClickListener2(0, adapter, headerHolder))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Binds the header layout's views by hand, failing on the first missing one
        val view = android.support.v4.media.c_2.a(parent, R.layout.detail_podcast_header, parent, false)
        // missingId is moved forward before each lookup, so the exception names the first ID that
        // was not found.
        var missingId = R.id.clDetailPodcastHeader
        if (c2.a_2.e(R.id.clDetailPodcastHeader, view) as ConstraintLayout? != null) {
            missingId = R.id.fvFollow
            val fvFollow = c2.a_2.e(R.id.fvFollow, view) as FavouriteView?
            if (fvFollow != null) {
                missingId = R.id.ivDetailPodcastHeader
                val ivDetailPodcastHeader = c2.a_2.e(R.id.ivDetailPodcastHeader, view) as ImageView?
                if (ivDetailPodcastHeader != null) {
                    missingId = R.id.ivDetailPodcastMenu
                    val ivDetailPodcastMenu = c2.a_2.e(R.id.ivDetailPodcastMenu, view) as ImageView?
                    if (ivDetailPodcastMenu != null) {
                        missingId = R.id.ivDetailPodcasttBack
                        val ivDetailPodcasttBack = c2.a_2.e(R.id.ivDetailPodcasttBack, view) as ImageView?
                        if (ivDetailPodcasttBack != null) {
                            missingId = R.id.tvDescriptionDetailPodcast
                            val tvDescriptionDetailPodcast =
                                c2.a_2.e(R.id.tvDescriptionDetailPodcast, view) as TextView?
                            if (tvDescriptionDetailPodcast != null) {
                                missingId = R.id.tvSubtitleDetailPodcastHeader
                                val tvSubtitleDetailPodcastHeader =
                                    c2.a_2.e(R.id.tvSubtitleDetailPodcastHeader, view) as TextView?
                                if (tvSubtitleDetailPodcastHeader != null) {
                                    missingId = R.id.tvTitleDetailPodcastHeader
                                    val tvTitleDetailPodcastHeader =
                                        c2.a_2.e(R.id.tvTitleDetailPodcastHeader, view) as TextView?
                                    if (tvTitleDetailPodcastHeader != null) {
                                        // The root itself must be a ConstraintLayout, or this cast
                                        // throws.
                                        val layout = view as ConstraintLayout
                                        val binding = DetailPodcastHeaderBinding(
                                            layout,
                                            fvFollow,
                                            ivDetailPodcastHeader,
                                            ivDetailPodcastMenu,
                                            ivDetailPodcasttBack,
                                            tvDescriptionDetailPodcast,
                                            tvSubtitleDetailPodcastHeader,
                                            tvTitleDetailPodcastHeader
                                        )
                                        return HeaderHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(missingId))
    }

    /**
     * The header is one row, so a full refresh redraws only that row.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteAdded() {
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteRemoved() {
        notifyDataSetChanged()
    }
    /**
     * Always one row. onBindViewHolder reads items[0], so items must not be empty.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
