/*
 * Shows search results for the query passed in the fragment arguments as a paged list, and
 * requests further pages when the user scrolls down to the end. search() resets the page counter
 * and asks the view model for page 1, both when the view is created and when listenToQueries fires
 * while a view exists. The scroll listener requests the current page at most once per pending
 * response, guarded by pageLoading. renderState takes Results states, fills the adapter, hides
 * both loaders and advances page. setupView must run before any scrolling, since it creates the
 * layout manager the listener reads, and searchList is only set once a result has rendered.
 */
package com.nordetor.radio.presentation.search

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import base.BaseViewModel
import app.base.FavouritesManager
import app.databinding.SearchReadFragmentBinding
import com.nordetor.radio.presentation.common.webview.WebViewEntry.Web
import app.ui2.UiHelpers.hideKeyboard
import app.ui2.UiHelpers.setOnScrolledListener
import media.MediaItem
import model.SearchItem
import app.nav.args.ActionSearchFragmentToWebActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SearchReadFragment: BaseFragment<SearchReadFragmentBinding, SearchReadTabFragment, Parcelable, SearchTransition>(), SearchAdapter.SearchAdapterListener {

    companion object {
        var lastSearch = ""
    }

    override val viewModel by viewModel<SearchReadTabFragment>()
    private val repository by inject<FavouritesManager>()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Next page number to request; search() resets it to 1 and each non-empty Results state adds
     * one, so after the first page renders the scroll listener asks for page 2.
     */
    private var page = 1
    /**
     * Zero when no page request is pending; the scroll listener raises it to 1 and renderState
     * sets it back to 0.
     */
    private var pageLoading = 0
    /**
     * Set only in renderState, so the scroll listener relies on a result having rendered first.
     */
    private lateinit var searchList: List<SearchItem>

    override fun onWebViewClick(url: String) {
        findNavController().navigate(ActionSearchFragmentToWebActivity(Web(url, false)))
    }

    init {
        // A shown tab searches the new query at once.
        listenToQueries({ readLiveData }) { if (view != null) search() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        search()
    }

    private fun search() {
        page = 1
        // Starts a new search with the query passed in the arguments.
        viewModel.run {
            // Missing arguments or a missing key both give an empty query.
            val search = arguments?.getString("search", "") ?: ""
            resultsRequest.listener = resultsListener
            favouritesRequest.listener = favouritesListener
            // Cleared before query is set and page 1 is requested, so the new search starts
            // without the previous search's results.
            searchResults.clear()
            query = search
            searchComplete(1)
        }
    }


    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchReadFragmentBinding =
        SearchReadFragmentBinding::inflate

    override fun setupListeners() {
        binding?.run {
            rvSearchReadList.setOnScrolledListener { _, _, dy ->
                val totalElements = layoutManager.childCount
                val lastVisibleItem =
                    layoutManager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = searchList.size
                if (dy > 0) {
                    //Es sobre el numero para mostrar el loader.
                    if (totalElements + lastVisibleItem >= totalItemCount) {
                        // Stops repeated page requests while scrolling before a response arrives;
                        // it resets when any result renders.
                        if (pageLoading == 0) {
                            binding?.rlItemLoader?.visibility = View.VISIBLE
                            viewModel.searchComplete(page)
                            pageLoading++
                        }
                    }
                }
            }
        }
    }

    override fun setupView() {
        binding?.run {
            hideKeyboard()

            //LOADER PARA PANTALLA PRINCIPAL.
            rlLoader.visibility = View.VISIBLE
            // Kept in a field because the scroll listener reads the child count and last visible
            // position from it.
            layoutManager = LinearLayoutManager(context)
            rvSearchReadList.layoutManager = layoutManager
            rvSearchReadList.setHasFixedSize(true)
            // The fragment is the adapter's listener, so web view clicks navigate through
            // onWebViewClick while detail, video and play clicks do nothing.
            rvSearchReadList.adapter = SearchAdapter(repository, "news").also {
                it.listener = this@SearchReadFragment
            }
        }
    }

    override fun handleTransition(transition: SearchTransition) {
    }

    /**
     * Only SearchState.Results is handled; any other state is ignored.
     */
    override fun renderState(state: Parcelable) {
        when(state) {
            is SearchState.Results -> {
                binding?.run {
                    rlItemLoader.visibility = View.VISIBLE
                    searchList = state.list
                    // An empty list shows the empty state and leaves page and the adapter's items
                    // unchanged.
                    if (searchList.isEmpty()) {
                        clNewsEmptyState?.visibility = View.VISIBLE
                        rvSearchReadList.visibility = View.GONE
                    } else {
                        clNewsEmptyState?.visibility = View.GONE
                        rvSearchReadList.visibility = View.VISIBLE
                        (rvSearchReadList.adapter as SearchAdapter).apply {
                            showFavourites = state.favourites
                            loadMore = false
                            items = state.list
                            this.notifyDataSetChanged()
                        }
                        rlLoader.visibility = View.GONE
                        rlItemLoader.visibility = View.GONE
                        // Results add up over the pages, so a later page advances it even when
                        // it comes empty or fails.
                        page += 1
                        pageLoading = 0
                    }
                }
                // Runs after the block above, so both loaders always end hidden; an error only adds
                // a message, and results of earlier pages stay shown.
                binding?.run {
                    //LOADER PARA PANTALLA PRINCIPAL.
                    rlLoader.visibility = View.GONE
                    rlItemLoader.visibility = View.GONE
                    pageLoading = 0
                    if (state.error) {
                        Toast.makeText(context, "Error en el servicio.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDetailClicked(item: SearchItem) {
    }

    override fun onVideoClick(item: MediaItem.VideoItem, isFav: Boolean) = Unit

    override fun onPlayClicked(item: MediaItem.PodcastItem, isTabletOrDesktop: Boolean, isFav: Boolean) = Unit
}
