/*
 * Shows a podcast feed in a RecyclerView backed by FeedAdapter and turns feed clicks into
 * navigation. Clicks arrive through the FeedAdapter.ItemListener callbacks and are forwarded to
 * the view model's openItem or selectItem. Resulting states come back through handleTransition,
 * which picks a destination by the subtitle string and the concrete MediaItem subtype. currentKey
 * is shared between the two paths: a Content state writes it and later playlist clicks read it.
 * The host may supply RequestSource and HomeListener, which are held only between onAttach and
 * onDetach.
 */
package com.nordetor.radio.presentation.home.podcast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import app.databinding.PodcastFragmentBinding
import directions.DetailPodcastDirections
import directions.EventDirections
import directions.NewsDirections
import directions.PlaylistDirections
import directions.VideoDirections
import listeners.HomeListener
import listeners.RequestSource
import model.ListItem
import media.MediaItem
import navigation.NavigationHelper
import org.koin.android.ext.android.get
import app.listeners2.PlayerController
import reflect.getName
import app.ui.clicks.FeedAdapter

class PodcastFragment: BaseFragment<PodcastFragmentBinding, PodcastViewModel, PodcastSavedState, PodcastState>(), FeedAdapter.ItemListener {

    /**
     * Resolved through Koin on first access; NONE skips synchronization, so the first read must
     * come from a single thread.
     */
    override val viewModel: PodcastViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = PodcastViewModel::class)
    }

    companion object {
        /**
         * Only the first entry of getPlayerPlatforms() is checked, and first() throws on an empty
         * list. It yields "spotify" only when that entry is named exactly "Spotify" and is
         * enabled. For example, an enabled "Spotify" gives "spotify", while a disabled one, or any
         * other first entry, gives "apple".
         */
        fun getPlatformKey(podcastActivity: PodcastFragment): String {
            val podcastPlatformEntity = podcastActivity.viewModel.player.getPlayerPlatforms().first()
            return if (podcastPlatformEntity.name == "Spotify" && podcastPlatformEntity.isEnabled) "spotify" else "apple"
        }
    }

    /**
     * Holds the title of the last Content state that had data. It stays empty until then, and the
     * three playlist ids in onItemClick pass it as the key.
     */
    private var currentKey = ""
    private var navigationListener: RequestSource? = null
    private var detailListener: HomeListener? = null

    // region LifeCycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe casts leave a listener null when the host does not implement it, so the later ?.
        // calls simply do nothing.
        navigationListener = context as? RequestSource
        detailListener = context as? HomeListener
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment holds no reference to the host after detaching.
        navigationListener = null
        detailListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.section = "Podcasts"
    }

    override fun onStart() {
        super.onStart()
        // Section is also set in onCreate and onViewCreated. Setting it here reassigns it each
        // time the fragment starts again.
        analytics.section = "Podcasts"
    }

    override fun setupView() {
        val playerController: PlayerController by lazy(LazyThreadSafetyMode.NONE) { get<PlayerController>() }
        binding?.rvRootPodcastComponents?.apply {
            setHasFixedSize(true)
            // The adapter receives the resolved PlayerController and the view model's class passed
            // through getName.
            adapter = FeedAdapter(
                viewModel::class.getName(),
                requireContext(),
                playerController,
            ).apply {
                // Routes adapter clicks back into onItemClick, onDestinationClick and
                // onSpecialOpen below.
                listener = this@PodcastFragment
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Rebinds every row on resume. This runs even when the item list itself has not changed.
        binding?.rvRootPodcastComponents?.adapter?.notifyDataSetChanged()
        // The impression is tracked only while a context is attached.
        context?.let { ctx -> analytics.trackImpressionWithDefaults(null, ctx) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.section = "Podcasts"
        // Asks the host to start its request once the view exists, then reports that loading is
        // done through HomeListener.
        navigationListener?.startRequest()
        detailListener?.onLoaded()
    }

    /**
     * Left empty: nothing is written into outState here.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onDestroyView() {
        // The RecyclerView releases the adapter, whose listener is this fragment, before the view
        // is torn down.
        binding?.rvRootPodcastComponents?.adapter = null
        super.onDestroyView()
    }

    // endregion

    // region Bindings

    override fun setupListeners() {}

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PodcastFragmentBinding {
        return PodcastFragmentBinding::inflate
    }

    override fun restoreState(state: PodcastSavedState) {
        when (state) {
            is PodcastSavedState.Init -> {
                // If binding is null or the adapter is not a FeedAdapter, the chain yields null
                // and neither the items nor the notify call run.
                val list = state.listComponents

                (binding?.rvRootPodcastComponents?.adapter as? FeedAdapter)?.apply {
                    // Built fresh on each restore. The contains check below matches it against
                    // existing entries by equals.
                    val adPlaceholder = ListItem.PlaceholderItem(
                        items = listOf(MediaItem.Los40Item(
                            "",
                            "",
                            ""
                        ))
                    )
                    // An empty list stays empty. A non-empty one gains a single placeholder at the
                    // end, so 3 components become 4 items. Restoring the same list again does not
                    // add a second equal placeholder.
                    if (list.isNotEmpty() && !list.contains(adPlaceholder)) {
                        list.add(adPlaceholder)
                    }
                    // The list object from the saved state is mutated in place and then handed to
                    // the adapter.
                    items = list
                }
                    ?.notifyDataSetChanged()
            }

            else -> {}
        }
    }

    override fun handleTransition(transition: PodcastState) {
        when (val state = transition) {
            is PodcastState.Content -> {
                // A Content state without data returns early, leaving currentKey unchanged. An
                // unmatched subtitle still updates currentKey but navigates nowhere.
                val data = state.data ?: return
                currentKey = state.title

                when(state.subtitle) {
                    "playlist" -> NavigationHelper.findNavController(this).navigate(
                        PlaylistDirections(
                            TypePlaylistViewEntry.ItemViewEntry(
                                data
                            )
                        )
                    )

                    "playlistdual" -> {
                        // Any other subtype is ignored. The item's firebaseDestination is replaced
                        // before navigating.
                        if (data !is MediaItem.PlaylistItem) return

                        NavigationHelper.findNavController(this).navigate(
                            PlaylistDirections(
                                TypePlaylistViewEntry.ItemViewEntry(
                                    data.apply {
                                        // The lambda is passed to correctPath, so the platform
                                        // lookup in getPlatformKey depends on correctPath invoking
                                        // it.
                                        firebaseDestination =
                                            correctPath(firebaseDestination) { getPlatformKey(this@PodcastFragment) }
                                    }
                                )
                            )
                        )

                    }

                    "playlistduallos40" -> {
                        // Same rewrite as the playlistdual branch, but this branch accepts only
                        // Los40Item.
                        if (data !is MediaItem.Los40Item) return
                        NavigationHelper.findNavController(this).navigate(
                            PlaylistDirections(
                                TypePlaylistViewEntry.ItemViewEntry(
                                    data.apply {
                                        firebaseDestination =
                                            correctPath(firebaseDestination) { getPlatformKey(this@PodcastFragment) }
                                    }
                                )
                            )
                        )

                    }

                    "playlistpodcast" -> {
                        // Unlike the other branches, this one checks no subtype and passes the
                        // subtitle into the destination.
                        NavigationHelper.findNavController(this).navigate(
                            DetailPodcastDirections(
                                DetailPodcastViewEntry.FirebaseDestination(
                                    data,
                                    state.subtitle
                                )
                            )
                        )
                    }

                    "eventos" -> {
                        // The event screen receives currentKey, just set from this state's title,
                        // together with the item's web view URL.
                        if (data !is MediaItem.EventItem) return

                        NavigationHelper.findNavController(this).navigate(
                            EventDirections(
                                TypeEventDetailFragmentViewEntry.Destination(
                                    currentKey,
                                    state.subtitle,
                                    data.urlWebView
                                )
                            )
                        )
                    }

                    "noticias" -> {
                        if (data !is MediaItem.NewsItem) return

                        NavigationHelper.findNavController(this).navigate(
                            NewsDirections(
                                TypeNewsDetailViewEntry.FirebaseDestination(
                                    currentKey,
                                    state.subtitle,
                                    data.urlWebView
                                )
                            )
                        )
                    }
                }
            }

            is PodcastState.Selection -> {
                // A Selection state without a selection navigates nowhere.
                val data = state.selection ?: return
                NavigationHelper.findNavController(this).navigate(
                    VideoDirections(
                        VideoPlayerViewEntry.Video(
                            data,
                            ""
                        )
                    )
                )
            }

            is PodcastState.Loading -> setLoading(state.toShow)

            else -> {}
        }
    }

    // endregion

    // region Listeners

    override fun onItemClick(item: MediaItem, id: String) {
        when (val subtitle = id) {
            "playlist" -> {
                // The three playlist ids use currentKey as the key, so they depend on an earlier
                // Content state having set it.
                viewModel.openItem(subtitle, currentKey, item)
            }

            "playlistdual" -> {
                viewModel.openItem(subtitle, currentKey, item)
            }

            "playlistduallos40" -> {
                viewModel.openItem(subtitle, currentKey, item)
            }

            "eventos" -> {
                // Events and news use the item's own firebaseDestination instead of currentKey.
                // Items of the wrong subtype are dropped.
                val data = item as? MediaItem.EventItem ?: return
                viewModel.openItem(subtitle, data.firebaseDestination, data)
            }

            "noticias" -> {
                val data = item as? MediaItem.NewsItem ?: return
                viewModel.openItem(subtitle, data.firebaseDestination, data)
            }

            else -> {}
        }
    }

    override fun onDestinationClick(id: String, firebaseDestination: String, data: MediaItem.ProgramItem?) {
        when (val subtitle = id) {
            "eventos" -> {
                // Only playlistpodcast forwards the program item; the other ids pass null data.
                viewModel.openItem(subtitle, firebaseDestination, null)
            }

            "playlistlos40" -> {
                viewModel.openItem(subtitle, firebaseDestination, null)
            }

            "playlistpodcast" -> {
                viewModel.openItem(subtitle, firebaseDestination, data)
            }

            "noticias" -> {
                viewModel.openItem(subtitle, firebaseDestination, null)
            }

            else -> {}
        }
    }

    override fun onSpecialOpen(mediaItem: MediaItem.VideoItem) {
        // Hands the video to the view model. Playback opens only when a Selection state reaches
        // handleTransition.
        viewModel.selectItem(mediaItem)
    }

    // endregion
}
