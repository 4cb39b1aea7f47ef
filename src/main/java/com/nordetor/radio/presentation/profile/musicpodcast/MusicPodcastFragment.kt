/*
 * Shows the user's profile screen with two swipeable tabs, one for music and one for podcasts,
 * plus the user's name, avatar and selected station. The view model supplies preferences,
 * analytics and the avatar state, and it can ask the fragment to navigate to the personal-data
 * screen. setupView builds the pager and tabs, and it makes the first trackSection call. After
 * that, each page change recolors the tab labels and tracks the new section. analyticsReady is
 * shared by setMenuVisibility and trackSection, and whichever of them runs first only sets it
 * instead of sending a page view.
 */
package com.nordetor.radio.presentation.profile.musicpodcast

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.adapters.MusicPodcastPagerAdapter
import app.base.BaseFragment
import app.databinding.MusicPodcastFragmentBinding
import app.databinding.MusicTabBinding
import app.databinding.PodcastTabBinding
import app.mymusic.list.MyPodcastsViewModel
import app.profile.mymusic.MyMusicFragment
import app.profile.mymusic.MyMusicViewModel
import app.ui.common.ViewClickListener
import app.ui.handlers.SwitchClickListener
import app.ui2.PageChangeAdapter
import images.setBase64Image
import reflect.getFullName
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R

class MusicPodcastFragment :
    BaseFragment<MusicPodcastFragmentBinding, MusicPodcastViewModel, MusicPodcastState, MusicPodcastState2>() {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the view model should only be touched
     * from the main thread.
     */
    override val viewModel: MusicPodcastViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = MusicPodcastViewModel::class)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MusicPodcastFragmentBinding =
        MusicPodcastFragmentBinding::inflate

    var analyticsReady = false
    /**
     * Holds the index of the highlighted tab so the page-change callback knows which label to gray
     * out.
     */
    var selectedTab = DEFAULT_TAB

    companion object {
        const val DEFAULT_TAB = 0
    }

    // ── Analytics ────────────────────────────────────────────────────────────

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        val fragment = MyMusicFragment::class.getFullName()
        // The section is picked by comparing this fragment's simple name with MyMusicFragment's
        // full name. On a match, the first call only marks analytics as ready.
        val section = when (MusicPodcastFragment::class.java.simpleName) {
            fragment -> {
                if (!analyticsReady) { analyticsReady = true; return }
                "Musica Perfil"
            }
            else -> "Podcast Perfil"
        }

        // Iniciamos trackeo de seccion
        analytics.currentScreen = section
        analytics.trackPageView(pageTitle = section)
    }

    // Funcion para realizar el tracking de pantalla al cambiar de seleccion
    fun trackSection(selectedKClass: Int) {
        // La primera llamada solo marca el tracking como listo
        if (!analyticsReady) {
            analyticsReady = true
            return
        }
        // The position is mapped to a class whose full name becomes the screen name. For example,
        // position 1 tracks MyPodcastsViewModel's full name, and any position other than 0 or 1
        // falls back to this fragment.
        val screen = (
            when (selectedKClass) {
                0 -> MyMusicViewModel::class
                1 -> MyPodcastsViewModel::class
                else -> MusicPodcastFragment::class
            }).getFullName()
        viewModel.analytics.currentScreen = screen
        viewModel.analytics.trackPageView(pageTitle = screen)
    }

    override fun onResume() {
        super.onResume()
        analytics.section = "Mi perfil"
        binding?.tvNameLocalStation?.apply {
            // The prefix "Tu emisora" is exactly ten characters long, so the bold span covers only
            // the prefix and not the two spaces or the station name. If the prefix changes, the
            // span end must change with it.
            val userInfo = "Tu emisora  ${viewModel.sharedPreferencesUseCase.getSelectedStationName()}"
            val spannable = SpannableString(userInfo)
            // Bolds only the first ten characters of the label.
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spannable
        }

        // Tracking de impresion
        context?.let { analytics.trackImpression(context = it) }
    }

    // ── BaseFragment ──────────────────────────────────────────────────────────

    override fun setupListeners() {
        binding?.clMyDataHeader?.setOnClickListener(ViewClickListener(this, 1))
        binding?.ivGoToMyData?.setOnClickListener(SwitchClickListener(this, 1))
    }

    /**
     * This call uses up the initial analyticsReady toggle, so only later page changes send page
     * views.
     */
    override fun setupView() {
        // Iniciamos la primera seccion al entrar a la vista
        trackSection(DEFAULT_TAB)
        binding?.apply {
            val adapterValue = MusicPodcastPagerAdapter(childFragmentManager)
            vpMusicPodcast.adapter = adapterValue
            // The tabs are created from the adapter's pages here, so this must run before
            // getTabAt. Otherwise getTabAt returns null and the custom views are silently skipped.
            tlMusicPodcast.setupWithViewPager(vpMusicPodcast)

            val sharedPreferences = viewModel.sharedPreferencesUseCase.sharedPreferences
            val userName = sharedPreferences.getString("userName", "") ?: ""
            tvUserName.text = userName
            // An empty or missing stored name hides the label entirely.
            tvUserName.visibility = if (userName.isNotEmpty()) View.VISIBLE else View.GONE

            val tabPodcastBinding = PodcastTabBinding.inflate(LayoutInflater.from(context))
            val tabMusicBinding = MusicTabBinding.inflate(LayoutInflater.from(context))

            tlMusicPodcast.getTabAt(0)?.customView = tabMusicBinding.root
            tlMusicPodcast.getTabAt(1)?.customView = tabPodcastBinding.root

            selectedTab = tlMusicPodcast.selectedTabPosition
            // The new position's label turns black and the previous one turns gray. For example, a
            // swipe from 0 to 1 blackens tvMyPodcasts, grays tvMyMusic, sets selectedTab to 1 and
            // tracks position 1.
            vpMusicPodcast.addOnPageChangeListener(PageChangeAdapter({ position ->
                when (position) {
                    0 -> tabMusicBinding.tvMyMusic.setTextColor(Color.BLACK)
                    1 -> tabPodcastBinding.tvMyPodcasts.setTextColor(Color.BLACK)
                }
                when (selectedTab) {
                    0 -> tabMusicBinding.tvMyMusic.setTextColor(Color.GRAY)
                    1 -> tabPodcastBinding.tvMyPodcasts.setTextColor(Color.GRAY)
                }
                selectedTab = position
                // Tracking de la seccion seleccionada
                trackSection(position)
            }))
        }
    }

    override fun renderState(state: MusicPodcastState) {
        // Only Loaded changes the view; its data is decoded as a Base64 image into the avatar.
        if (state is MusicPodcastState.Loaded) {
            binding?.ivAvatar?.let { setBase64Image(it, state.data) }
        }
    }

    override fun handleTransition(transition: MusicPodcastState2) {
        when (transition) {
            is MusicPodcastState2.MyData -> {
                // The MyData transition navigates only when its myData flag is true.
                if (transition.myData)
                    findNavController().navigate(R.id.action_musicPodcastFragment_to_myDataFragment, Bundle(), null)
            }
        }
    }
}
