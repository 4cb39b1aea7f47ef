/*
 * Shows the videos found for the query in the fragment's "search" argument and loads more pages as
 * the list is scrolled. Each search points the view model's result and token requests at its
 * listeners, clears the old results and asks for page 1. The view model publishes Results states
 * that renderState draws. After every answer with items, renderState advances the page counter and
 * reopens paging for the scroll listener. A tap on a result opens the video player with that item.
 */
package com.nordetor.radio.presentation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.FavouritesManager
import app.databinding.SearchWatchFragmentBinding
import app.nav.args.ActionSearchFragmentToVideoPlayerActivity
import app.ui2.UiHelpers.hideKeyboard
import app.ui2.UiHelpers.setOnScrolledListener
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import media.MediaItem
import model.SearchItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The "Ver" results tab: videos for the query in the "search" argument, opened in the video player. */
class SearchWatchFragment : BaseFragment<SearchWatchFragmentBinding, SearchWatchTabFragment, SearchState, SearchTransition>(),
    SearchAdapter.SearchAdapterListener {

    companion object {
        /** The last query a watch tab was made for. */
        var A = ""
    }

    override val viewModel by viewModel<SearchWatchTabFragment>()
    private val favouritesManager by inject<FavouritesManager>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Next page the scroll listener asks for: search resets it to 1, and each answer with items
     * raises it, so after the first page is shown it is 2.
     */
    private var page = 1
    /**
     * Non-zero while a scroll-started page is pending; only renderState sets it back to 0, and
     * only for an answer with items, so an empty answer stops further scroll loads.
     */
    private var pageLoading = 0
    /**
     * The last list drawn; the scroll listener compares the visible position against its size to
     * tell that the end is reached.
     */
    private var searchList: List<SearchItem> = emptyList()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchWatchFragmentBinding =
        SearchWatchFragmentBinding::inflate

    init {
        // A shown tab searches the new query at once.
        listenToQueries({ watchLiveData }) { if (view != null) search() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search()
    }

    /**
     * Binds both requests to this tab's listeners before loading, so the token and the results
     * come back to this view model, and clears the results so the new query's pages do not add to
     * the old ones.
     */
    private fun search() {
        page = 1
        viewModel.run {
            callback.listener = resultsListener
            authTokenObserver.listener = tokenListener
            searchResults.clear()
            // An absent argument searches for the empty query.
            query = arguments?.getString("search", "") ?: ""
            load(1)
        }
    }

    override fun setupView() {
        binding?.run {
            hideKeyboard()
            rlLoader.visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(context)
            rvSearchWatchList.layoutManager = layoutManager
            rvSearchWatchList.setHasFixedSize(true)
            rvSearchWatchList.adapter = SearchAdapter(favouritesManager, "video").also { it.listener = this@SearchWatchFragment }
        }
    }

    override fun setupListeners() {
        binding?.run {
            rvSearchWatchList.setOnScrolledListener { _, _, dy ->
                // The next page is asked for once, when a downward scroll reaches the end of the list.
                if (dy > 0 && pageLoading == 0 &&
                    layoutManager.childCount + layoutManager.findLastCompletelyVisibleItemPosition() >= searchList.size) {
                    rlItemLoader.visibility = View.VISIBLE
                    // page already holds the next number here, because renderState raised it after
                    // the previous answer.
                    viewModel.load(page)
                    // Blocks more loads while the same scroll keeps reaching the end.
                    pageLoading++
                }
            }
        }
    }

    override fun renderState(state: SearchState) {
        // Only Results states are drawn here; any other SearchState is ignored.
        if (state !is SearchState.Results) return
        binding?.run {
            searchList = state.list
            val empty = searchList.isEmpty()
            clVideoEmptyState.visibility = if (empty) View.VISIBLE else View.GONE
            rvSearchWatchList.visibility = if (empty) View.GONE else View.VISIBLE
            // An empty answer leaves the adapter, the page counter and the paging flag as they
            // were.
            if (searchList.isNotEmpty()) {
                (rvSearchWatchList.adapter as SearchAdapter).apply {
                    showFavourites = state.favourites
                    items = state.list
                    // The whole list is handed over again, so the adapter is told that everything
                    // changed.
                    notifyDataSetChanged()
                }
                page++
                pageLoading = 0
            }
            rlLoader.visibility = View.GONE
            rlItemLoader.visibility = View.GONE
            // Shown on any failed answer, even when earlier pages are still on screen.
            if (state.error) Toast.makeText(context, "Error en el servicio.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A detail tap plays the item as a video, the same as a video tap.
     */
    override fun onDetailClicked(item: SearchItem) = onVideoClick(item.toVideoItem(), false)

    override fun onVideoClick(item: MediaItem.VideoItem, isFav: Boolean) {
        findNavController().navigate(ActionSearchFragmentToVideoPlayerActivity(VideoPlayerViewEntry.Video(item)))
    }

    /**
     * Web links are not handled in this tab.
     */
    override fun onWebViewClick(url: String) = Unit

    /**
     * Podcast playback is not handled in this tab.
     */
    override fun onPlayClicked(item: MediaItem.PodcastItem, autoplay: Boolean, showIntermediateScreen: Boolean) = Unit
}
