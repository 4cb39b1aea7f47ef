/*
 * A search entry screen. It inflates its binding and attaches click, focus and keyboard-action
 * listeners to the search icon and text field. When the view model emits SearchDirections.Default,
 * it navigates to the search results screen with the field's text as the query. It labels the
 * analytics section "Buscar" and records an impression on each resume.
 */
package com.nordetor.radio.presentation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.HomeSearchFragmentBinding
import app.nav.args.ActionHomeSearchToSearchFragment
import app.nav.args.NavArgsParcelable
import app.nav.args.SearchButtonClickListener
import app.nav.args.SearchDirections
import app.nav.args.SearchEditorActionListener
import app.nav.args.SearchFocusChangeListener
import app.nav.args.SearchViewModel
import navigation.NavigationHelper

class HomeSearchFragment: BaseFragment<HomeSearchFragmentBinding, SearchViewModel, NavArgsParcelable, SearchDirections>() {

    /**
     * The lazy value is not synchronized, so it expects main-thread access, and the viewModel
     * override returns this same instance.
     */
    private val searchViewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = SearchViewModel::class) }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> HomeSearchFragmentBinding =
        HomeSearchFragmentBinding::inflate

    override val viewModel: SearchViewModel get() = searchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.section = "Buscar"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The section is set on the fragment's analytics and on the view model's analytics
        // manager, in onCreate and again when the view is created.
        analytics.section = "Buscar"
        searchViewModel.analyticsManager.section = "Buscar"
    }

    override fun setupListeners() {
        // With no binding, no listeners are attached.
        binding?.run {
            val onSearchClicked = SearchButtonClickListener(this, this@HomeSearchFragment)
            ivSearch.setOnClickListener(onSearchClicked)
            val onFocusChangeListener = SearchFocusChangeListener(this@HomeSearchFragment)
            etSearch.onFocusChangeListener = onFocusChangeListener
            val imeOptionsListener = SearchEditorActionListener(this@HomeSearchFragment)
            etSearch.setOnEditorActionListener(imeOptionsListener)
        }
    }

    override fun setupView() {

    }

    override fun renderState(state: NavArgsParcelable) {

    }

    override fun handleTransition(transition: SearchDirections) {
        when (transition) {
            is SearchDirections.Default -> {
                // The query is the field's text read when the transition arrives.
                NavigationHelper.findNavController(this)
                    .navigate(
                        ActionHomeSearchToSearchFragment(
                            SearchViewEntry.Query(
                                binding?.etSearch?.text.toString()
                            )
                        )
                    )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // No impression is tracked while the fragment has no context.
        context?.run {
            analytics.trackImpressionWithDefaults(this)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
