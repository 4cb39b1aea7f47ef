/*
 * Shows paged podcast search results, plays a picked result and offers favourite and share actions
 * through a contextual dialog. onViewCreated starts the search, setupView builds the list and its
 * adapter, and setupListeners asks the view model for the next page when a downward scroll nears
 * the end of the list. Each Loaded state from renderState refills the adapter, advances page and
 * clears pendingLoads, which together control the paging. A share request saves its text and image
 * in fields, asks for storage permission, and does the share only once onPermissionsGranted
 * returns with the same request code.
 */
package com.nordetor.radio.presentation.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.FavouritesManager
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import app.databinding.SearchPodcastFragmentBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.MediaItem
import app.contextual.ContextualOption
import model.SearchItem
import app.nav.args.NavArgsBase
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import playback.PlaybackItem
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.ui2.UiHelpers
import app.ui2.UiHelpers.hideKeyboard
import app.ui2.UiHelpers.setOnScrolledListener

class SearchPodcastFragment  : BaseFragment<SearchPodcastFragmentBinding, BandwidthEstimator, SearchState, NavArgsBase>(),
    SearchAdapter.SearchAdapterListener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchPodcastFragmentBinding {
        return SearchPodcastFragmentBinding::inflate
    }

    override val viewModel: BandwidthEstimator by viewModel()
    private val searchViewModel: PlayerController by inject()
    private val favouritesManager: FavouritesManager by inject()
    /**
     * Number of the next page to request; it starts at 1 and goes up by one after each non-empty
     * Loaded state, so the first scroll-triggered load asks for page 2.
     */
    private var page = 1
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Acts as a guard with values 0 or 1: the scroll listener raises it when it requests a page
     * and skips further requests until a non-empty result sets it back to 0.
     */
    private var pendingLoads = 0
    /**
     * Holds the items from the latest Loaded state; the scroll check compares its size against the
     * visible positions.
     */
    private lateinit var searchList: List<SearchItem>
    /**
     * This field and textShare keep the share content from onShareRequested until the permission
     * result arrives in onPermissionsGranted.
     */
    private var imageShare: String = ""
    private var textShare: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the search for the configured field from the first page
        page = 1
        viewModel.initSearch(viewModel.searchArgs.searchField)
    }

    override fun onDetailClicked(item: SearchItem) {
        getAnalytics().trackImpressionWithDefaults("Player", requireContext())
        // Builds the item that the player controller keeps as its current item, separate from the
        // PlaybackItem that goes into the play request.
        val podcastItem = MediaItem.PodcastItem(
            item.urlImage,
            item.title8,
            item.title6,
            item.title7,
            "",
            item.urlAudio,
            "pm",
            item.origin,
            item.duration,
            item.idAm,
            item.idS,
            item.idNordetor,
            item.title3,
            item.title4,
            item.typeItem,
            item.urlTfp
        )
        // Falls back to an empty query when the holder has no value, so the subtitle and
        // searchQuery never get null.
        val query = (viewModel.queryHolder.currentValue()) ?: ""
        val playbackItem = PlaybackItem(
            streamId = item.idNordetor,
            striUrlPlayer = item.urlAudio,
            title = item.title6,
            description = item.title7,
            urlImage = item.urlImage,
            idForRec = item.origin,
            duration = item.duration,
            searchQuery = query,
            idAm = item.idAm
        )
        // Puts the quoted query in place of "%d" in the subtitle, so the query jazz gives "jazz"
        // inside the text.
        searchViewModel.notifyTitleSubtitle(getString(R.string.search_title),getString(R.string.search_player_subtitle_and).replace("%d", "\"${query}\""))
        // Sets the current item and a one-item playlist on the controller before playEntry starts
        // playback.
        searchViewModel.currentItem = podcastItem
        searchViewModel.playlist = listOf(podcastItem)
        searchViewModel.playEntry(PlaybackRequest.PodcastRequest(playbackItem, listOf(playbackItem)))
    }

    override fun setupView() {
        binding?.run {
            hideKeyboard()
            loader.visibility = View.VISIBLE

            layoutManager = LinearLayoutManager(context)

            with(rvSearchPodcastList) {
                layoutManager = this@SearchPodcastFragment.layoutManager
                setHasFixedSize(true)
                // The adapter reports clicks back through this fragment's listener methods.
                adapter = SearchAdapter(favouritesManager, "podcast").apply {
                    this.listener = this@SearchPodcastFragment
                }
            }
        }
    }

    override fun setupListeners() {
        binding?.run {
            rvSearchPodcastList.setOnScrolledListener { _, _, dy ->
                layoutManager.run {
                    val visibleItemCount = childCount
                    val lastPosition = findLastCompletelyVisibleItemPosition()
                    val totalItemCount = searchList.size
                    // Loads only while scrolling down, when no request is pending, and when
                    // childCount plus the last fully visible position reaches the list size: with
                    // 20 items, 6 children and position 14, 6 + 14 = 20 triggers a load.
                    if (dy > 0 && visibleItemCount + lastPosition >= totalItemCount && pendingLoads == 0) {
                        itemLoader.visibility = View.VISIBLE
                        viewModel.loadPage(page)
                        pendingLoads++
                    }
                }
            }
        }
    }

    override fun renderState(state: SearchState) {
        when (state) {
            is SearchState.Loaded -> binding?.run {
                // Shows the item loader first; the shared steps after the if/else hide both
                // loaders again in every case.
                itemLoader.visibility = View.VISIBLE
                searchList = state.items
                // An empty result shows the empty-state view instead of the list, and leaves page
                // and pendingLoads as they were.
                if (searchList.isEmpty()) {
                    clPodcastEmptyState.visibility = View.VISIBLE
                    rvSearchPodcastList.visibility = View.GONE
                } else {
                    clPodcastEmptyState.visibility = View.GONE
                    rvSearchPodcastList.visibility = View.VISIBLE
                    if(binding != null) {
                        (binding?.rvSearchPodcastList?.adapter as? SearchAdapter)?.let {
                            it.showFavourites = state.showFavourites
                            it.loadMore = state.loadMore
                            it.items = state.items
                            it.notifyDataSetChanged()
                        }
                        loader.visibility = View.GONE
                        itemLoader.visibility = View.GONE
                        // Moves on to the next page and allows a new scroll-triggered load.
                        page++
                        pendingLoads = 0
                    }
                }
                loader.visibility = View.GONE
                itemLoader.visibility = View.GONE
                // An error only adds a message; results of earlier pages stay shown.
                if (state.hasError) {
                    Toast.makeText(context, "Error en el servicio.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun handleTransition(transition: NavArgsBase) {
    }

    override fun onPlayClicked(item: MediaItem.PodcastItem, fav:Boolean, share: Boolean) {
        val options = arrayListOf<ContextualOption>()
        // The favourite option appears only when fav or share is true; the share option is always
        // added.
        if (fav || share) {
            options.add(
                ContextualOption(
                    R.drawable.ic_addfav,
                    getString(R.string.title_fav_unselected),
                    "fav"
                )
            )
        }
        options.add(ContextualOption(R.drawable.ic_compartir, getString(R.string.title_share), "share"))
        navigator.showDialog(
            ContextualPlaylistDialogFragment(
                ContextualPlaylistDialogViewEntry.ItemPodcastEntry(
                    item,
                    options,
                    "podcast"
                )
            ),
            "podcast"
        )
    }

    override fun onVideoClick(item: MediaItem.VideoItem, added: Boolean) {
    }

    override fun onPlaylistItemPicked(item: MediaItem) {
    }

    override fun onWebViewClick(url: String) {
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemActionRequested(
        option: ContextualOption,
        item: MediaItem,
        dialog: ContextualPlaylistDialogFragment,
        added: Boolean
    ) {
        // Refreshes every row so the list shows any favourite change made from the dialog.
        if(binding != null) {
            val adapter = binding?.rvSearchPodcastList?.adapter
            if(adapter != null){
                adapter.notifyDataSetChanged()
            }
        }
        dialog.dismiss()
        // Only "fav" has a branch here; the other option types just close the dialog.
        when (option.type) {
            "fav" -> {
                if (viewModel.queryHolder.isFavouritesEnabled()) {
                    // Chooses the message from whether the item is in favouritesManager at this
                    // point, and shows it only when favourites are enabled.
                    UiHelpers.showCustomToast(this, resources.getString(if (favouritesManager.contains(item)) R.string.alert_added_to_fav else R.string.alert_removed_from_fav))
                }
            }

        }
    }


    override fun onShareRequested(textShare: String, imageShare: String) {
        this.textShare = textShare
        this.imageShare = imageShare

        // Request code 1 is what onPermissionsGranted matches on to run the share.
        permissionHandler.requestPermissions(1, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            1 -> {
                GlobalScope.launch {
                    // Skips the share when the fragment no longer has a context.
                    context?.let { UiHelpers.shareImage(it, imageShare, textShare) }
                }
            }
        }
    }
}
