/*
 * Detail screen adapter in which each ListItem in items becomes one row: a header row, an episode
 * section or a track section. Each row hosts its own nested adapter. The outer adapter listens to
 * every nested adapter and forwards their events to the optional DetailCallback. Nested adapters
 * are registered as favourites observers only while their row is attached to the window, through
 * onViewAttachedToWindow and onViewDetachedFromWindow. showAll, maxVisible, program and
 * podcastName are read when rows are created or bound, so changing them only shows after the next
 * bind.
 */
package app.podcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prisaradio.replicapp.m80.R
import app.databinding.HeaderListBinding
import app.databinding.TrackSectionBinding
import app.base.FavouritesManager
import model.ListItem
import model.ListItem.EpisodeSection
import model.ListItem.TrackSection
import media.MediaItem.PodcastItem
import media.MediaItem.ProgramItem
import media.MediaItem.VideoItem
import app.listeners2.PlayerController

class PodcastDetailAdapter2(
    val favouritesManager: FavouritesManager,
    var program: ProgramItem,
    val player: PlayerController,
    var podcastName: String?): RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    PodcastHeaderAdapter.HeaderListener,
    PodcastDetailAdapter.ItemActionListener {

    /**
     * Passed to each nested PodcastDetailAdapter; EpisodesHolder copies it into favouriteVisible.
     */
    var showAll = false
    /**
     * Used as the subList end index, so it must be 0 or more before any section binds. For
     * example, with 10 items, 3 shows 3 rows and 20 shows all 10.
     */
    var maxVisible = -1
    var callback: DetailCallback? = null

    var items: List<ListItem> = emptyList()
    interface DetailCallback{
        fun goBack()
        fun onItemSelected(item: PodcastItem)
        fun onComponentSelected(component: ProgramItem)
        fun onTrackSwapped(first: VideoItem, second: VideoItem)
        fun onMenuClicked(item: VideoItem)
        fun onItemSwapped(first: PodcastItem, second: PodcastItem)
    }

    override fun goBack(){
        callback?.goBack()
    }
    /**
     * A favourite click from a nested adapter reaches the callback as onItemSelected.
     */
    override fun onFavouriteClicked(item: PodcastItem){ callback?.onItemSelected(item) }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ){
        // Every holder that onCreateViewHolder returns extends BaseDetailHolder, so this cast
        // holds.
        holder as BaseDetailHolder
        holder.bind(items[position], position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder){
        holder as BaseDetailHolder
        super.onViewAttachedToWindow(holder)
        // Registers the row's nested adapter for favourites changes; onDetached undoes it.
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder){
        holder as BaseDetailHolder
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // The view types come from getItemViewType: 2 is the header, 3 is a track section, and
        // anything else (1) is an episode section.
        return when (viewType) {
            2 -> {
                HeaderAdapterHolder(HeaderListBinding.inflate(inflater, parent, false))
            }
            3 -> TrackSectionBinding.inflate(inflater, parent, false).let(this::ListAdapterHolder)
            else -> TrackSectionBinding.inflate(inflater, parent, false).let(this::EpisodesHolder)
        }
    }

    override fun getItemCount() = items.size

    /**
     * A nested onItemSelected is forwarded under a different name, onItemSwapped.
     */
    override fun onItemSelected(first: PodcastItem, second: PodcastItem) {
        callback?.onItemSwapped(first, second)
    }

    override fun onUpdateItem(first: VideoItem, second: VideoItem) {
        callback?.onTrackSwapped(first, second)
    }

    /**
     * A header value of 0 or 1 marks a section, and its class decides the kind: EpisodeSection
     * gives 1, anything else gives 3. Any other value gives header row 2, which only renders an
     * EpisodeSection.
     */
    override fun getItemViewType(position: Int) = when (items[position].header) {
        0, 1 ->
            if (items[position] is EpisodeSection) 1 else 3
        else ->
            2
    }

    override fun onMenuClicked(item: VideoItem) {
        callback?.onMenuClicked(item)
    }

    override fun onComponentSelected(component: ProgramItem) {
        callback?.onComponentSelected(component)
    }



    inner class EpisodesHolder(val binding: TrackSectionBinding) : BaseDetailHolder(binding.root) {

        /**
         * Built once per holder. The items passed here are those at creation time, and each bind
         * replaces them.
         */
        private val adapter = PodcastDetailAdapter(
            favouritesManager,
            emptyList(),
            items,
            -1,
            showAll,
            player,
            podcastName
        ).apply {
            listener = this@PodcastDetailAdapter2
        }.also {
            binding.recyclerView.adapter = it
        }

        override fun onAttached() { adapter.favouritesManager.observers.register(adapter) }

        override fun onDetached() { adapter.favouritesManager.observers.unregister(adapter) }

        override fun bind(item: ListItem, position: Int) {
            // Any other kind of item leaves the row as it was.
            if (item !is EpisodeSection) return

            binding.tvHeaderTitle.text = item.headerTitle

            // Shows at most maxVisible items
            val visibleItems = item.listItems.subList(
                fromIndex = 0, toIndex = maxVisible.coerceAtMost(item.listItems.size))

            adapter.apply {
                // ListItemClickListener reads this value to find the section in components.
                sectionId = position
                items = visibleItems
                components = this@PodcastDetailAdapter2.items
                favouriteVisible = showAll
                hasMoreItems = false
                userId = this@PodcastDetailAdapter2.podcastName
            }.also {
                // The whole list was replaced, so the nested adapter is fully refreshed.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds a new nested adapter on every bind, unlike EpisodesHolder.
     */
    inner class ListAdapterHolder(private val binding: TrackSectionBinding) : BaseDetailHolder(binding.root) {
        override fun onAttached() { (binding.recyclerView.adapter as? PodcastDetailAdapter)?.let {
            it.favouritesManager.observers.register(it)
        } }

        override fun onDetached() { (binding.recyclerView.adapter as? PodcastDetailAdapter)?.let {
            it.favouritesManager.observers.unregister(it)
        } }

        override fun bind(item: ListItem, position: Int) {
            if (item !is TrackSection) return

            binding.tvHeaderTitle.text = item.headerTitle
            val attached = itemView.isAttachedToWindow
            // The old adapter is unregistered before it is replaced and the new one is registered
            // afterwards. This way exactly one adapter per attached row observes favourites.
            if (attached) onDetached()

            PodcastDetailAdapter(
                favouritesManager,
                item.listItems.subList(0, maxVisible.coerceAtMost(item.listItems.size)),
                items,
                position,
                showAll,
                player,
                podcastName
            ).apply {
                listener = this@PodcastDetailAdapter2
            }.also {
                it.notifyDataSetChanged()
            }.also {
                binding.recyclerView.adapter = it
            }
            if (attached) onAttached()
        }
    }

    /**
     * Common base that lets the outer adapter bind rows and forward attach and detach events
     * without knowing the row kind.
     */
    abstract inner class BaseDetailHolder(root: ConstraintLayout) : RecyclerView.ViewHolder(root) {
        abstract fun bind(item: ListItem, position: Int)
        abstract fun onAttached()
        abstract fun onDetached()
    }

    inner class HeaderAdapterHolder(private val binding: HeaderListBinding): BaseDetailHolder(binding.root) {
        override fun bind(item: ListItem, position: Int) {
            if (item !is EpisodeSection) return

            val attached = itemView.isAttachedToWindow
            if (attached) onDetached()
            binding.recyclerView.apply {
                // Gets the whole list without the maxVisible cap, but PodcastHeaderAdapter only
                // ever shows its first entry.
                adapter = PodcastHeaderAdapter(
                    favouritesManager,
                    item.listItems,
                    program
                ).apply{
                    listener = this@PodcastDetailAdapter2
                    notifyDataSetChanged()
                }
            }
            if (attached) onAttached()
        }

        override fun onAttached() { (binding.recyclerView.adapter as? PodcastHeaderAdapter)?.let {
            it.favouritesManager.observers.register(it)
        } }

        override fun onDetached() { (binding.recyclerView.adapter as? PodcastHeaderAdapter)?.let {
            it.favouritesManager.observers.unregister(it)
        } }
    }
}
