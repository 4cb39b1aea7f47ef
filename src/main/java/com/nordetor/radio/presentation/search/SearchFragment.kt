/*
 * Runs the search results screen, whose pager holds audio, read and watch tabs. setupView labels
 * the first three tabs with custom views, darkens the chosen tab's title and greys the previous
 * one, and logs an impression and a page view on each page change. When the screen opens with a
 * query, setupView also seeds the view model's query input and logs the keyword. restoreState
 * copies the state's query into the edit field and the pager adapter. Child tabs call
 * listenToQueries to receive the queries that the view model's searchCallback broadcasts.
 */
package com.nordetor.radio.presentation.search

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.concurrent.SynchronizedList
import app.nav.args.SearchMediaCallback
import app.nav.args.SearchQueryListener
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import com.prisaradio.replicapp.m80.R
import app.databinding.AudioTabBinding
import app.databinding.ReadTabBinding
import app.databinding.SearchBinding
import app.databinding.WatchTabBinding
import app.listeners.SearchClickListener
import navigation.NavigationHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.podcast.ActionClickListener2
import reflect.getFullName
import app.nav.args.FragmentClickDispatcher
import app.nav.args.SearchFragmentArgs
import app.nav.args.SearchFragmentEditorListener
import app.nav.args.SearchPagerAdapter
import app.ui2.PageChangeAdapter
import app.ui2.TextWatcherAdapter

/**
 * A tab of the results screen's pager listens, from its creation to its destruction, on its [list] of the screen's
 * query callback: each new query is kept as the tab's "search" argument, then handed to [onQuery].
 */
internal fun Fragment.listenToQueries(list: SearchMediaCallback.() -> SynchronizedList<SearchQueryListener>, onQuery: (String) -> Unit) {
    // The query is saved in the tab's arguments before onQuery runs, so the latest search stays in
    // the bundle that the fragment framework keeps.
    val listener = SearchQueryListener { query ->
        requireArguments().putString("search", query)
        onQuery(query)
    }
    // The parent is looked up on each call, not captured once, because it is only reachable while
    // the tab is attached; the cast requires the tab to be a child of SearchFragment.
    val queries = { (requireParentFragment() as SearchFragment).viewModel.searchCallback.list() }
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        // One listener instance is added on create and removed on destroy, so the removal matches
        // the registration.
        override fun onCreate(owner: LifecycleOwner) = queries().addListener(listener)
        override fun onDestroy(owner: LifecycleOwner) = queries().removeListener(listener)
    })
}

class SearchFragment : BaseFragment<SearchBinding, SearchViewModel, SearchState, SearchTransition>() {

    override val viewModel: SearchViewModel by viewModel()
    private val args by navArgs<SearchFragmentArgs>()
    /**
     * Holds the previously selected page so its title can be greyed. It starts at 0, the pager's
     * first page.
     */
    private var selectedTab = 0

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchBinding =
        SearchBinding::inflate

    override fun setupView() {
        binding?.apply {
            val searchPagerAdapter = SearchPagerAdapter(childFragmentManager)
            vpSearch.adapter = searchPagerAdapter

            val audioTab = AudioTabBinding.inflate(LayoutInflater.from(context), null, false)
            val readTab = ReadTabBinding.inflate(LayoutInflater.from(context), null, false)
            val watchTab = WatchTabBinding.inflate(LayoutInflater.from(context), null, false)

            // Custom views are set after setupWithViewPager because that call builds the tabs from
            // the adapter; getTabAt returns null for a missing index, and the safe call skips it.
            tlSearch.setupWithViewPager(vpSearch)
            tlSearch.getTabAt(0)?.customView = audioTab.root
            tlSearch.getTabAt(1)?.customView = readTab.root
            tlSearch.getTabAt(2)?.customView = watchTab.root

            // Example: moving from page 0 to 2 turns the watch title black, the audio title grey,
            // then sets selectedTab to 2.
            vpSearch.addOnPageChangeListener(PageChangeAdapter { position ->

                when (position) {
                    0 -> {
                        //Analytics
                        analytics.trackImpression(
                            requireContext(),
                            "Resultados",
                            "Escuchar"
                        )

                        audioTab.tvAudioTabTitle.setTextColor(Color.BLACK)
                    }
                    1 -> {
                        //Analytics
                        analytics.trackImpression(
                            requireContext(),
                            "Resultados",
                            "Leer"
                        )

                        readTab.tvReadTabTitle.setTextColor(Color.BLACK)
                    }
                    2 -> {
                        //Analytics
                        analytics.trackImpression(
                            requireContext(),
                            "Resultados",
                            "Ver"
                        )

                        watchTab.tvWatchTabTitle.setTextColor(Color.BLACK)
                    }
                }

                when (selectedTab) {
                    0 -> audioTab.tvAudioTabTitle.setTextColor(Color.GRAY)
                    1 -> readTab.tvReadTabTitle.setTextColor(Color.GRAY)
                    2 -> watchTab.tvWatchTabTitle.setTextColor(Color.GRAY)
                }

                selectedTab = position

                trackTabScreen(position)
            })

        }

        // A page-change listener is not called for the initial page, so a Query entry logs the
        // first tab's impression and page view here. Other entries do nothing.
        when (val entry = args.entry) {
            is SearchViewEntry.Query -> {

                //Analytics
                analytics.trackImpression(
                    requireContext(),
                    "Resultados",
                    "Escuchar"
                )

                viewModel.queryInput.value = entry.query

                //Analytics search text
                val searchedTerm = (viewModel.uiState.value as SearchState.Content).query
                viewModel.analyticsTracker.trackButtonClick(
                    nameOfButton = "Keyword",
                    dataButton = searchedTerm,
                    buttonValue = true
                )

                trackTabScreen(0)
            }
            else -> {}
        }
    }

    /**
     * Maps a pager position to a tab fragment's full name, falling back to this fragment's name.
     * currentScreen is set before trackPageView.
     */
    private fun trackTabScreen(position: Int) {
        val currentScreenFullType =
            when (position) {
                0 -> SearchAudioTabFragment::class.getFullName()
                1 -> SearchReadTabFragment::class.getFullName()
                2 -> SearchWatchTabFragment::class.getFullName()
                else -> SearchFragment::class.getFullName()
            }

        viewModel.analyticsTracker.currentScreen = currentScreenFullType
        viewModel.analyticsTracker.trackPageView(pageTitle = currentScreenFullType)
    }

    override fun setupListeners() {
        binding?.apply {
            etSearch.addTextChangedListener(
                TextWatcherAdapter { editText ->
                    updateClearButton(editText)
                }
            )

            etSearch.setOnEditorActionListener(SearchFragmentEditorListener(this@SearchFragment))
            // Each click listener receives the binding and this fragment, so the work is done
            // outside this class.
            ivSearchFind.setOnClickListener(ActionClickListener2(1, this@apply, this@SearchFragment))
            ivSearchClose.setOnClickListener(SearchClickListener(1, this@apply, this@SearchFragment))
            ivSearchGoBack.setOnClickListener(FragmentClickDispatcher(this@SearchFragment, 0))
        }
    }

    private fun updateClearButton(editText: String) {
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift as text
        // appears or clears.
        val visibility = if (editText.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding?.ivSearchClose?.visibility = visibility
    }

    override fun restoreState(state: SearchState) {
        when (state) {
            is SearchState.Content -> {
                val query = state.query
                // setText also fires the text watcher, which updates the clear button; the
                // explicit call below does the same directly.
                binding?.etSearch?.setText(query)
                updateClearButton(query)

                val query2 = state.query

                (binding?.vpSearch?.adapter as? SearchPagerAdapter)?.apply {
                    this.query = query2
                }
            }
        }
    }


    override fun onTransition(transition: SearchTransition) {
        when (transition) {
            is SearchTransition.NavigateHome -> {
                // NavigateHome goes to the home search destination with an empty argument bundle.
                NavigationHelper.navController(this).navigate(R.id.action_Search_to_homeSearchFragment, Bundle())
            }
        }
    }

}
