/*
 * Shows a bottom-sheet contextual menu for one parcelled entry (a playlist, song, program,
 * podcast, video or streaming item) and passes the user's choices to a parent listener. The entry
 * is stored in the arguments bundle under ARG_PLAYLIST. onPreSetup reads it back, sets a title on
 * the view model, fills the header and gives the entry to the adapter. The adapter reports clicks
 * through the ContextualActionListener callbacks, which this class relays to the listener captured
 * in onAttachParent. onPause and onResume cancel and then rebind the download work of visible
 * podcast rows.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.base.BaseBottomSheet
import app.base.FavouritesManager
import app.base.VoteCacheHolder
import app.databinding.ContextualPlaylistDialogDialogBinding
import app.playlist.contextual.ContextualPlaylistAdapter
import analytics2.AnalyticsTracker
import coil.load
import com.prisaradio.replicapp.m80.R
import player.MaximizedPlayerState
import player.MaximizedPlayerTransition
import player.MaximizedPlayerViewModel
import app.contextual.ContextualOption
import kotlinx.coroutines.cancel
import media.MediaItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContextualPlaylistDialogFragment: BaseBottomSheet<ContextualPlaylistDialogDialogBinding, MaximizedPlayerState, MaximizedPlayerTransition, MaximizedPlayerViewModel>, ContextualPlaylistAdapter.ContextualActionListener {

    /**
     * Android recreates fragments through a public no-argument constructor, and the entry then
     * comes back from the saved arguments bundle.
     */
    constructor() : super()

    /**
     * The entry goes into the arguments rather than a field so that it survives recreation by the
     * no-argument constructor.
     */
    constructor(viewEntry: ContextualPlaylistDialogViewEntry) : super() {
        arguments = Bundle().apply {
            putParcelable(ARG_PLAYLIST, viewEntry)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ContextualPlaylistDialogDialogBinding =
        ContextualPlaylistDialogDialogBinding::inflate

    private val entryRepository:FavouritesManager by inject()
    private val sessionStore: VoteCacheHolder by inject()
    private val tracker: AnalyticsTracker by inject()

    override val viewModel: MaximizedPlayerViewModel by viewModel()

    override fun onStateChanged(state: MaximizedPlayerState)= Unit
    override fun onTransition(transition: MaximizedPlayerTransition) =Unit

    /**
     * Set in onAttachParent, and left null when the parent does not implement the interface; every
     * relayed callback below is then dropped.
     */
    var listener: ContextualPlaylistDialogListener? = null
    interface ContextualPlaylistDialogListener {
        fun onPlaylistItemPicked(item: MediaItem)
        fun onShareRequested(textShare: String, imageShare: String)
        fun onItemActionRequested(option: ContextualOption, item: MediaItem, fragment: ContextualPlaylistDialogFragment, isToggledOn: Boolean)
    }

    override fun onPause() {
        super.onPause()
        val rvContextualMenu = binding?.rvContextualMenu ?: return
        // Only rows that are currently laid out are visited. Only podcast rows of
        // type "download" have their download scope cancelled while paused.
        for (i in 0 until rvContextualMenu.childCount) {
            // The safe cast skips rows whose holder is of another type.
            val holder = rvContextualMenu.getChildViewHolder(rvContextualMenu.getChildAt(i)) as? ContextualPlaylistAdapter.ContextualItemViewHolder
            if(holder != null && holder.adapter.entry is ContextualPlaylistDialogViewEntry.ItemPodcastEntry) {
                if (holder.item.type == "download") {
                    holder.downloadHelper.value.getScope().cancel()
                }
            }
        }
    }

    /**
     * This mirrors onPause for the same visible podcast "download" rows, rebinding each helper to
     * its media after the cancellation.
     */
    override fun onResume() {
        super.onResume()
        val rvContextualMenu = binding?.rvContextualMenu ?: return
        for (i in 0 until rvContextualMenu.childCount) {
            val holder = rvContextualMenu.getChildViewHolder(rvContextualMenu.getChildAt(i)) as? ContextualPlaylistAdapter.ContextualItemViewHolder
            if(holder != null && holder.adapter.entry is ContextualPlaylistDialogViewEntry.ItemPodcastEntry) {
            if (holder.item.type == "download") {
                with(holder.downloadHelper.value) {
                    // When the helper has no media, nothing is rebound.
                    media?.let(::bind)
                }
            }}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects the dialog if it is called before the dialog is created, which is
        // why it is called in onCreate.
        val style = R.style.ContextualBottomSheetDialogTheme
        setStyle(STYLE_NORMAL, style)
    }

    override fun onAttachParent(parent: Fragment) {
        listener = parent as? ContextualPlaylistDialogListener
    }

    override fun onPreSetup() {
        // If the arguments or the entry are missing, the whole setup is skipped, including the
        // adapter and the page-view tracking.
        val entry = arguments?.getParcelable<ContextualPlaylistDialogViewEntry>(ARG_PLAYLIST)?: return

        // Entry kinds not listed here, such as song and streaming entries, leave the title as it
        // was.
        when(entry) {
            is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry -> viewModel.setTitle("Playlist")
            is ContextualPlaylistDialogViewEntry.ItemProgramEntry -> viewModel.setTitle("Programa")
            is ContextualPlaylistDialogViewEntry.ItemPodcastEntry -> viewModel.setTitle("Detalle programa")
            is ContextualPlaylistDialogViewEntry.ItemVideoEntry -> viewModel.setTitle("Video")
            else -> {}
        }

        if(entry is ContextualPlaylistDialogViewEntry.ItemPlaylistEntry) {
            showHeader(
                entry.itemPlaylist.urlImg,
                entry.itemPlaylist.titleItem,
                entry.itemPlaylist.titlePrincipal,
                true
            )
        } else if(entry is ContextualPlaylistDialogViewEntry.ItemEntry) {
            // A generic entry gets a header only when its type is "song". For example, an empty
            // subtitle with titlePrincipal "Album" shows "Album" under the title.
            if(entry.type == "song") {
                showHeader(
                    entry.item.urlImg,
                    entry.item.titleItem,
                    entry.item.subtitle.ifEmpty {
                        entry.item.titlePrincipal
                    }
                )
            }
        }else if(entry is ContextualPlaylistDialogViewEntry.ItemProgramEntry) {
            showHeader(
                entry.itemProgram.urlImg,
                entry.itemProgram.titleItem,
                entry.itemProgram.subtitle
            )
        } else if(entry is ContextualPlaylistDialogViewEntry.ItemPodcastEntry) {
            // Both header lines fall back to titleItem when empty. Passing true for isCenterTitle
            // means the subtitle-less re-pinning in showHeader never runs for podcasts.
            showHeader(
                entry.itemPodcast.urlImg,
                entry.itemPodcast.titlePrincipal.ifEmpty {
                    entry.itemPodcast.titleItem
                },
                entry.itemPodcast.subtitle.ifEmpty {
                    entry.itemPodcast.titleItem
                },
                true
            )
        }else if(entry is ContextualPlaylistDialogViewEntry.ItemVideoEntry) {
            showHeader(
                entry.itemVideo.urlImg,
                entry.itemVideo.titleItem,
                entry.itemVideo.subtitle
            )
        } else if(entry is ContextualPlaylistDialogViewEntry.ItemStreamingEntry) {
            showHeader(
                entry.itemStreaming.urlImg,
                entry.itemStreaming.titleItem,
                entry.itemStreaming.subtitle
            )
        }

        binding?.rvContextualMenu?.let {
            // The adapter receives the same entry, and its listener is this fragment, so taps come
            // back through onItemClicked, openLink and onItemToggled.
            it.adapter = ContextualPlaylistAdapter(tracker,entryRepository,sessionStore,entry, requireContext()).apply {
                listener = this@ContextualPlaylistDialogFragment
            }
        }
        // Recorded once per setup, after the adapter is attached.
        tracker.trackPageView("Menu")
    }


    fun showHeader(
        urlImage: String,
        title: String,
        subtitle: String,
        isCenterTitle:Boolean = false
    ) {
        binding?.let {
            it.ivArtistPlaylistDialog.load(urlImage)
            it.tvTitlePlaylistDialog.text = title
            it.tvSubtitlePlaylistDialog.text = subtitle

            // Without a subtitle, the title is pinned to the top of the layout
            if (subtitle.isEmpty() && !isCenterTitle) {
                binding?.let { _binding ->
                    _binding.tvSubtitlePlaylistDialog.visibility = View.GONE
                    val set = ConstraintSet()
                    val layout = _binding.clContextual
                    // Cloning copies the layout's current constraints, so only the title's top
                    // connection changes when the set is applied.
                    set.clone(layout)
                    // ConstraintSet margins are in pixels, so the offset of 120 looks different on
                    // screens of different density.
                    set.connect(R.id.tvTitlePlaylistDialog, ConstraintSet.TOP, R.id.clContextual, ConstraintSet.TOP, 120)
                    set.applyTo(layout)
                }
            }
        }
    }

    override fun onSetupComplete() = Unit
    override fun onItemClicked(item: MediaItem) {
        listener?.onPlaylistItemPicked(item)
    }
    override fun openLink(textShare: String, imageShare: String) {
        listener?.onShareRequested(textShare, imageShare)
    }
    override fun onItemToggled(option: ContextualOption, item: MediaItem, isChecked: Boolean) {
        // The checked state is inverted before it is passed on, so a toggle reported with
        // isChecked = true reaches the listener as isToggledOn = false.
        listener?.onItemActionRequested(option, item, this, !isChecked)
    }

    companion object {
        /**
         * The same key is used by the entry constructor to write the entry and by onPreSetup to
         * read it back.
         */
        const val ARG_PLAYLIST = "args"
    }
}
