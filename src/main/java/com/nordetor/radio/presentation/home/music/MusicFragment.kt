/*
 * Shows the music sections in a RecyclerView and turns taps on them into navigation. MusicAdapter
 * callbacks reach this fragment, which passes the tapped item and a target string to
 * MusicViewModel. The view model posts a transition state back, and onTransition picks a
 * destination from that state. restoreState fills the adapter from MusicState.Init and does
 * nothing unless setupView has already put a MusicAdapter on the list. The host activity is kept
 * as HomeCallback and RequestSource from onAttach until onDetach.
 */
package com.nordetor.radio.presentation.home.music

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import app.linkdialog.LinkDialog
import model.ListItem
import media.MediaItem
import analytics2.AnalyticsTracker
import org.koin.android.ext.android.inject
import reflect.getFullName
import app.home.HomeCallback
import app.home.RequestSource
import com.nordetor.radio.presentation.home.podcast.correctPath
import vb.NavigationHelper
import app.inject.MusicToDetailPodcastArgs
import app.inject.MusicToTypeEventDetailArgs
import app.inject.MusicToTypeNewsDetailArgs
import app.inject.MusicToTypePlaylistArgs
import app.inject.MusicToVideoPlayerArgs
import app.listeners2.PlayerController
import app.feed.MusicAdapter
import app.databinding.MusicFragmentBinding
import app.base.BaseFragment

class MusicFragment : BaseFragment<MusicFragmentBinding, MusicViewModel, Parcelable, Any>(), MusicAdapter.Listener {

    /**
     * Resolved on first access without synchronisation; viewModel returns this instance.
     */
    private val musicViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = MusicViewModel::class)
    }

    /**
     * Non-null only while attached and only if the host implements the interface; when null, the
     * calls in onViewCreated are skipped.
     */
    private var musicListener: HomeCallback? = null
    private var platformListener: RequestSource? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MusicFragmentBinding = MusicFragmentBinding::inflate

    /**
     * Six section targets reach onTransition as a Content state, and "video" goes on only for a
     * VideoItem. Any other target, such as "audio", is ignored.
     */
    override fun onItemClick(item: MediaItem, target: String) {
        when (target) {
            "playlistduallos40", "playlistdual", "playlistlos40", "noticias", "eventos", "playlist" -> {
                viewModel.setSelection(item, target)
            }
            "video" -> {
                if (item is MediaItem.VideoItem)
                    viewModel.setTransitionState(item)
            }
        }
    }

    /**
     * Only the section header title is forwarded; the view model hands it to the player together
     * with the music tab string.
     */
    override fun onAudioTitle(component: ListItem.AudioSection, mediaItem: MediaItem.AudioItem) {
        viewModel.notifyTitle(component.headerTitle)
    }

    override fun onComponentTitle(component: ListItem.PlaylistSection, mediaItem: MediaItem.PlaylistItem) {
        viewModel.notifyTitle(component.headerTitle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The section is set again in onStart and onViewCreated, so it goes back to "Musica" each
        // time the fragment starts or its view is rebuilt.
        analytics.section = "Musica"
    }

    override fun onDestroyView() {
        // Clearing the adapter before the view goes lets the RecyclerView drop the adapter, and
        // with it the adapter's listener reference to this fragment.
        binding?.rvRootMusicComponents?.adapter = null
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Rebinds every row on each resume; the impression is tracked only while a context is
        // available.
        binding?.rvRootMusicComponents?.adapter?.notifyDataSetChanged()
        context?.let {
            analytics.trackImpressionWithDefaults(null, it)
        }
    }

    override fun onPodcastClick(title: String, firebaseDestination: String, programItem: MediaItem.ProgramItem) {
        // Podcast taps always use the fixed target "playlistpodcast", which onTransition routes to
        // the podcast detail screen; the title and destination arguments are not passed on.
        viewModel.setSelection(programItem, "playlistpodcast")
    }

    override fun onStart() {
        super.onStart()
        analytics.section = "Musica"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.section = "Musica"

        musicListener?.onViewCreated()
        platformListener?.onViewCreated()
    }

    companion object {
        /**
         * Looks only at the first platform. It returns "spotify" only when that entry is named
         * exactly "Spotify" and is enabled, so a disabled Spotify entry gives "apple". An empty
         * platform list makes first() throw.
         */
        fun MusicFragment.resolvePlatform(): String {
            val playerPlatforms = viewModel.player.getPlayerPlatforms()
            val spotify = playerPlatforms.first()

            return if (spotify.name == "Spotify" && spotify.isEnabled) {
                "spotify"
            } else {
                "apple"
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null instead of throwing when the host does not implement the interface.
        musicListener = context as? HomeCallback
        platformListener = context as? RequestSource
    }

    override fun onDetach() {
        super.onDetach()
        musicListener = null
        platformListener = null
    }

    /**
     * Only MusicState.Init is handled. The placeholder is added to the state's own list, which is
     * the view model's data list, not a copy. So three sections become four, and the next content
     * update clears the list again. An empty list stays empty, with no placeholder.
     */
    override fun restoreState(state: Parcelable) {
        if (state is MusicState.Init) {
            val listComponents = state.listComponents

            (binding?.rvRootMusicComponents?.adapter as? MusicAdapter)?.apply {
                val placeholder = ListItem.PlaceholderSection().apply {
                    listPlaceholder = listOf(MediaItem.PlaylistDualLos40Item("", "", ""))
                }

                // A non-empty list always ends with one placeholder section
                if (listComponents.isNotEmpty()) {
                    // The check compares against a newly built placeholder, so whether a duplicate
                    // is caught depends on ListItem equality.
                    if (!listComponents.contains(placeholder)) {
                        listComponents.add(placeholder)
                    }
                }

                items = listComponents
                notifyDataSetChanged()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Returns the lazily created instance, so the first read of viewModel creates it.
     */
    override val viewModel: MusicViewModel get() = musicViewModel

    override fun setupView() {
        binding?.rvRootMusicComponents?.run {
            // Resolved through Koin and read once, when the adapter is built.
            val playerController: PlayerController by inject()
            setHasFixedSize(true)

            adapter = MusicAdapter(viewModel::class.getFullName(), requireContext(), playerController)
                .apply {
                    // Routes the adapter's click and title callbacks to this fragment.
                    listener = this@MusicFragment
                }
        }
    }

    override fun setupListeners() {}

    /**
     * Idle shows the link dialog, Loading toggles the loading view, Selection opens the video
     * player and Content navigates by its title.
     */
    override fun onTransition(transition: Any) {
        when (transition) {
            is MusicState2.Idle -> navigator.show(LinkDialog(), "")
            is MusicState2.Loading -> setLoading(transition.toShow)
            is MusicState2.Selection -> {
                transition.selection?.let {
                    // Navigation happens only when the video URL is non-empty; the YouTube id is
                    // always passed empty.
                    if (it.urlVideo.isNotEmpty()) {
                        NavigationHelper.getNavController(this@MusicFragment).navigate(MusicToVideoPlayerArgs(
                            VideoPlayerViewEntry.Video(it, youtubeId = "")))
                    }
                }
            }
            is MusicState2.Content -> {
                transition.data?.let {
                    val navController = NavigationHelper.getNavController(this)

                    // The title is the target string given to setSelection. Branches that check
                    // the item type do nothing when the type does not match, while "playlist",
                    // "playlistlos40" and "playlistpodcast" accept any item.
                    when (transition.title) {
                        "eventos" -> {
                            if (it is MediaItem.EventItem) {
                                navController.navigate(
                                    MusicToTypeEventDetailArgs(
                                        TypeEventDetailFragmentViewEntry.Destination(it.firebaseDestination,
                                            transition.title, it.urlWebView)
                                    )
                                )
                            }
                        }
                        "playlistpodcast" -> navController.navigate(MusicToDetailPodcastArgs(DetailPodcastViewEntry.FirebaseDestination(it, transition.title)))
                        "playlist", "playlistlos40" -> {
                            analytics.logItemTitle(it)
                            navController.navigate(MusicToTypePlaylistArgs(TypePlaylistViewEntry.ItemViewEntry(it)))
                        }
                        "playlistduallos40" -> if (it is MediaItem.PlaylistDualLos40Item) {
                            analytics.logItemTitle(it)

                            it.apply {
                                // Overwrites the destination on the item object itself, so the
                                // rewritten value stays on that MediaItem for later taps;
                                // resolvePlatform is passed as the lambda.
                                firebaseDestination = correctPath(firebaseDestination) { resolvePlatform() }
                            }

                            navController.navigate(MusicToTypePlaylistArgs(TypePlaylistViewEntry.ItemViewEntry(it)))
                        }
                        "playlistdual" -> if (it is MediaItem.PlaylistItem) {
                            analytics.logItemTitle(it)

                            it.apply {
                                firebaseDestination = correctPath(firebaseDestination) { resolvePlatform() }
                            }

                            navController.navigate(MusicToTypePlaylistArgs(TypePlaylistViewEntry.ItemViewEntry(it)))
                        }
                        "noticias" -> if (it is MediaItem.NewsItem) {
                            navController.navigate(
                                MusicToTypeNewsDetailArgs(TypeNewsDetailViewEntry.FirebaseDestination(it.firebaseDestination,
                                    transition.title, it.urlWebView)))
                        }
                    }
                }
            }
        }
    }
}
