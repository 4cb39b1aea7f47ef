package com.nordetor.radio.presentation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.SearchAudioFragmentBinding
import app.nav.args.SearchPagerAdapter2

/** The "Escuchar" results tab: songs and podcasts for the query given in the "search" argument, as two pages. */
class SearchAudioFragment : Fragment() {

    companion object {
        /** The last query a listen tab was made for. */
        var u: String
            get() = SearchArgs.query
            set(value) { SearchArgs.query = value }
    }

    init {
        // A shown tab sets its pages again, which search the new query.
        listenToQueries({ audioLiveData }) { query ->
            u = query
            view?.let { showPages(SearchAudioFragmentBinding.bind(it)) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SearchAudioFragmentBinding.inflate(inflater, container, false).apply {
            showPages(this)
            tlSearchAudio.setupWithViewPager(vpSearchAudio)
        }.root

    private fun showPages(binding: SearchAudioFragmentBinding) {
        binding.vpSearchAudio.adapter = SearchPagerAdapter2(childFragmentManager).apply {
            field = arguments?.getString("search", "") ?: ""
        }
    }
}
