package app.playlist.contextual

import android.view.View
import app.databinding.ContextualPlaylistDialogItemBinding
import app.playlist.contextual.ContextualPlaylistAdapter.Companion.toFavouriteItem
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import media.MediaItem

/**
 * A tap on a contextual menu row. Favourite rows toggle the item and share rows share it here; every
 * row then reports its option to the adapter's listener (checked = the row is now on).
 */
internal abstract class ContextualRowClickListener(
    protected val holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    protected val adapter: ContextualPlaylistAdapter,
    private val item: MediaItem
) : View.OnClickListener {

    protected val type get() = holder.item.type

    protected fun report(checked: Boolean) = adapter.listener?.onItemToggled(holder.item, item, checked)

    /** Toggles [favourite] (the form the row was bound with) and returns its new state. */
    protected fun toggle(favourite: MediaItem, current: Boolean, unselected: Int = R.string.title_fav_unselected,
                         selected: Int = R.string.title_fav_selected): Boolean =
        holder.toggleFavourite(favourite, current, unselected, selected).also { report(it) }

    protected fun share(urlAudio: String, urlVideo: String) = holder.shareItem(urlAudio, urlVideo, item.urlImg)
}

/** Rows of a playlist song: favourite, vote once a day, watch video, share. */
internal class VoteClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemPlaylistEntry,
    private val binding: ContextualPlaylistDialogItemBinding
) : ContextualRowClickListener(holder, adapter, entry.itemPlaylist) {
    override fun onClick(v: View?) {
        val item = entry.itemPlaylist
        when (type) {
            "fav" -> adapter.favouriteItemSelected = toggle(
                if (entry.type != "allplaylist") item.toFavouriteItem() else item, adapter.favouriteItemSelected)
            // Already voted today: reported unchecked, so the parent says one vote a day.
            "vote" -> if (adapter.voteSelected) report(false) else {
                binding.votesView.onVoteClicked(item)
                // Still votable when logged out: nothing was stored and the login dialog shows.
                if (!binding.votesView.applyVoteState(item)) {
                    adapter.voteSelected = true
                    binding.tvContextualDialog.setText(R.string.title_vote_selected)
                    report(true)
                }
            }
            "share" -> share(item.urlAudio, item.urlVideo)
            else -> report(false)
        }
    }
}

/** Rows of a podcast episode: favourite, download or delete, share. */
internal class DownloadClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemPodcastEntry
) : ContextualRowClickListener(holder, adapter, entry.itemPodcast) {
    override fun onClick(v: View?) {
        when (type) {
            "fav" -> adapter.favouriteLinkSelected = toggle(entry.itemPodcast, adapter.favouriteLinkSelected)
            "download" -> holder.downloadHelper.value.doAction()
            "share" -> share(entry.itemPodcast.urlAudio, "")
            else -> report(false)
        }
    }
}

/** Rows of a program: follow, share. */
internal class ProgramFavouriteClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemProgramEntry
) : ContextualRowClickListener(holder, adapter, entry.itemProgram) {
    override fun onClick(v: View?) {
        when (type) {
            "fav" -> adapter.programFavorited = toggle(entry.itemProgram, adapter.programFavorited,
                R.string.title_program_unfavorited, R.string.title_program_favorited)
            "share" -> share(entry.itemProgram.urlAudio, "")
            else -> report(false)
        }
    }
}

/** Rows of an audio: favourite, watch video, share. */
internal class WatchVideoClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemEntry
) : ContextualRowClickListener(holder, adapter, entry.item) {
    override fun onClick(v: View?) {
        when (type) {
            "fav" -> adapter.favouriteAlternate = toggle(entry.item, adapter.favouriteAlternate)
            "share" -> share(entry.item.urlAudio, entry.item.urlVideo)
            else -> report(false)
        }
    }
}

/** Rows of a video: favourite, share. */
internal class FavouriteClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemVideoEntry
) : ContextualRowClickListener(holder, adapter, entry.itemVideo) {
    override fun onClick(v: View?) {
        when (type) {
            "fav" -> adapter.favouriteChecked = toggle(entry.itemVideo, adapter.favouriteChecked)
            "share" -> share("", entry.itemVideo.urlVideo)
            else -> report(false)
        }
    }
}

/** Rows of a live stream: share; any other row goes to the listener. */
internal class ShareClickListener(
    holder: ContextualPlaylistAdapter.ContextualItemViewHolder,
    adapter: ContextualPlaylistAdapter,
    private val entry: ContextualPlaylistDialogViewEntry.ItemStreamingEntry
) : ContextualRowClickListener(holder, adapter, entry.itemStreaming) {
    override fun onClick(v: View?) {
        if (type == "share") share(entry.itemStreaming.urlAudio, "") else report(false)
    }
}
