/*
 * Single-row header adapter that shows the first PodcastItem's title, subtitle, schedule and
 * rounded image. It also shows a follow button that reflects whether itemProgram is a favourite.
 * As a FavouritesObserver it rebinds whenever any favourite is added or removed, so the icon stays
 * current. That includes toggles from its own button, which go through ActionClickListener2 type
 * 0. Whichever holder owns the adapter registers it as an observer and unregisters it.
 */
package app.podcast

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.LayoutInflater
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

class PodcastHeaderAdapter(
    val favouritesManager: FavouritesManager,
    private val items: List<PodcastItem>,
    val itemProgram: ProgramItem
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FavouritesObserver {
    /**
     * Set by PodcastDetailAdapter2, which forwards these events to its DetailCallback.
     */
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
        // Position is always 0 because there is one row, so items must not be empty.
        val item = items[position]
        val binding = headerHolder.binding

        val fvFollow = binding.fvFollow
        val adapter = this
        val config = adapter.favouritesManager.sharedPrefs.getCurrentUserProfile()
        // The button is hidden when there is no profile or the profile is not registered.
        fvFollow.setVisibility(if (config?.register == true) View.VISIBLE else View.GONE)
        // Reflects the program's favourite state, not the state of the PodcastItem shown.
        val isFavourite = adapter.favouritesManager.contains(adapter.itemProgram)
        val favouriteView = binding.fvFollow
        favouriteView.setImage(isFavourite)
        binding.tvSubtitleDetailPodcastHeader.setText(item.subtitle)
        binding.tvTitleDetailPodcastHeader.setText(item.titleItem)
        binding.tvDescriptionDetailPodcast.setText(item.schedule)
        val imageView = binding.ivDetailPodcastHeader
        val url = item.urlImg
        // Passes 72 times the system density, for example 144 at density 2.
        loadRoundedImage(imageView, url, Resources.getSystem().displayMetrics.density * 72f)

        // The listeners are created again on every bind, including binds triggered by favourite
        // changes.
        val backListener = ClickHandler(adapter, 1)
        binding.ivDetailPodcastBack.setOnClickListener(backListener)
        val menuListener = ActionClickHandler(adapter, 1)
        binding.ivDetailPodcastMenu.setOnClickListener(menuListener)

        // Type 0 expects this adapter as payload and the holder as owner.
        favouriteView.binding.buttonFavourite.setOnClickListener(ActionClickListener2(0, adapter, headerHolder))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return HeaderHolder(DetailPodcastHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteAdded() {
        // There is only one row, so refreshing everything costs the same as refreshing that row.
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onFavouriteRemoved() {
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        // Exactly one row, however many items there are.
        return 1
    }
}
