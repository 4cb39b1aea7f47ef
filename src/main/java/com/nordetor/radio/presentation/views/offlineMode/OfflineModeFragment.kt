/*
 * Shows the offline screen with a music tab and a podcast tab over a ViewPager. setupView connects
 * the pager adapter to the tab layout, puts inflated custom views into the tabs, sets the title
 * and tracks the selected page to recolour the tab labels. The view model is resolved lazily
 * through Koin, and the restore, listener and transition callbacks do nothing.
 */
package com.nordetor.radio.presentation.views.offlineMode

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseFragment
import base.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.MusicTabBinding
import app.databinding.OfflineModeFragmentBinding
import app.databinding.PodcastTabBinding
import com.prisaradio.replicapp.m80.R
import offline.OfflineModeTransition
import offline.OfflineModeViewModel
import offline.OfflineModeViewState
import offline.OfflinePagerAdapter
import app.ui2.PageChangeAdapter

class OfflineModeFragment : BaseFragment<OfflineModeFragmentBinding, BaseViewModel<OfflineModeViewState, OfflineModeTransition>, OfflineModeViewState, OfflineModeTransition>() {

	/**
	 * Index of the page last reported by the pager listener, starting at the first tab; that
	 * page's label turns gray on the next page change.
	 */
	var selectedTab = 0

	override fun setupView() {

		binding?.run {
			val offlinePagerAdapter = OfflinePagerAdapter(childFragmentManager)
			vpMusicPodcast.adapter = offlinePagerAdapter
			tlMusicPodcast.setupWithViewPager(vpMusicPodcast)

			val podcastTabBinding = PodcastTabBinding.inflate(LayoutInflater.from(context))

			val musicTabBinding = MusicTabBinding.inflate(LayoutInflater.from(context))

			tlMusicPodcast.getTabAt(0)?.customView = musicTabBinding.root
			tlMusicPodcast.getTabAt(1)?.customView = podcastTabBinding.root

			val userName = resources.getString(R.string.offline_title)
			tvUserName.text = userName

			// On a page change the new page's label turns black and the previous one gray; moving
			// from 0 to 1 blackens tvMyPodcasts, grays tvMyMusic, then stores 1.
			vpMusicPodcast.addOnPageChangeListener(PageChangeAdapter {
				when (it) {
					0 -> musicTabBinding.tvMyMusic.setTextColor(Color.BLACK)
					1 -> podcastTabBinding.tvMyPodcasts.setTextColor(Color.BLACK)
				}
				when (selectedTab) {
					0 -> musicTabBinding.tvMyMusic.setTextColor(Color.GRAY)
					1 -> podcastTabBinding.tvMyPodcasts.setTextColor(Color.GRAY)
				}
				selectedTab = it
			})
		}
	}

	// View model resolved for this fragment as its store owner
	private val presenter by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = OfflineModeViewModel::class) }

	override fun restoreState(state: OfflineModeViewState) {
	}

	override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> OfflineModeFragmentBinding {
		return OfflineModeFragmentBinding::inflate
	}

    override val viewModel get() = presenter

	override fun setupListeners() {
	}

	override fun onTransition(transition: OfflineModeTransition) {}
}
