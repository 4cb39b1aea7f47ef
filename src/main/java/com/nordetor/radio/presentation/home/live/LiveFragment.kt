/*
 * Runs the live radio screen. It shows a snapping, centred station carousel, a header drawn from
 * the selected station, a live player view and a feed of music and podcast sections. LiveViewModel
 * sends LiveViewState values to renderState, which redraws every part. It sends LiveState values
 * to handleTransition, which shows loading or navigates by section title. Clicks from both
 * adapters and from the player view go back into the view model. The host activity hears about
 * creation and show/hide events through interfaces it may implement, and static fields on
 * LiveViewModel hold the selected station name and the playback flag across instances.
 */
package com.nordetor.radio.presentation.home.live

import app.ui.list.FeedAdapter
import app.ui.list.StationListAdapter
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.base.BaseFragment
import coil.load
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.nordetor.radio.android.view.recyclerview.CenterLayoutManager
import app.databinding.LiveFragmentBinding
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.event.TypeEventDetailFragmentViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.nordetor.radio.presentation.views.liveplayer.LivePlayerView
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import model.ListItem
import media.MediaItem
import home.LiveListener
import home.PlaylistListener
import app.home.StationViewModel
import kotlinx.coroutines.launch
import live.DelayedLiveAction
import live.LiveInitObserversContinuation
import live.LiveScrollListener
import live.LiveToEvent
import live.LiveToNews
import live.LiveToPlaylist
import live.LiveToPodcast
import live.LiveToVideo
import live.SetSelectedStationRef
import ui.liveplayer.LivePlayerListener
import model.Banner
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.ext.getFullName
import app.playback.Readiness
import app.listeners2.PlayerController
import text.removeSegment
import extensions.setVisible

/**
 * Acts as the listener for the station adapter, the feed adapter and the live player view. That is
 * why each adapter gets this fragment assigned as its listener in setupView.
 */
class LiveFragment : BaseFragment<LiveFragmentBinding, LiveViewModel, LiveViewState, LiveState>(), StationListAdapter.OnStationClickListener,
    LivePlayerListener, FeedAdapter.FeedListener, Readiness {

    /**
     * Implemented by the host activity if it wants to know when setContentVisible shows or hides
     * the live content.
     */
    interface Callback {
        fun onShown(tag: LiveFragment)
        fun onHidden(tag: LiveFragment)
    }

    /**
     * NONE mode skips synchronisation, so these lazies must only be touched from the main thread.
     * Every access shown here is from lifecycle callbacks on that thread.
     */
    override val viewModel: LiveViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<LiveViewModel>() }
    /**
     * Scoped to the activity through getSharedViewModel, so other fragments of the same host see
     * the same instance.
     */
    val stationViewModel: StationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<StationViewModel>()
    }

    val snapHelper by lazy { LinearSnapHelper() }
    /**
     * These three stay null if the host does not implement the matching interface, and every call
     * site uses a safe call, so such hosts just get no notifications.
     */
    private var callback: LiveFragment.Callback? = null
    private var listener: LiveListener? = null
    private var playlistListener: PlaylistListener? = null

    var initialTab: Int = 1
    /**
     * Copied from initialTab once, when the instance is built. Changing initialTab later does not
     * move scrollPosition; only scrollToStation updates it.
     */
    var scrollPosition: Int = initialTab

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? LiveFragment.Callback
        listener = context as? LiveListener
        playlistListener = context as? PlaylistListener
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
        listener = null
        playlistListener = null
    }

    /**
     * Writes nothing into outState and does not call the base implementation.
     */
    override fun onSaveInstanceState(outState: Bundle) = Unit

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LiveFragmentBinding =
        LiveFragmentBinding::inflate

    /**
     * Sets up both RecyclerViews and the feed observers. It must run before renderState, which
     * casts the adapters installed here.
     */
    override fun setupView() {
        binding?.rvRadioLiveStation?.apply {
            setHasFixedSize(true)
            layoutManager = CenterLayoutManager(requireContext())
            adapter = StationListAdapter().apply { listener = this@LiveFragment }
            // Attaching the snap helper makes flings settle on one station. Together with
            // CenterLayoutManager, this keeps the chosen station centred.
            snapHelper.attachToRecyclerView(this)
            addOnScrollListener(LiveScrollListener(this@LiveFragment))
        }
        // Reads the static name so a rebuilt view shows the last selected station before any new
        // state arrives.
        setHeaderTitle(LiveViewModel.selectedStationName)
        viewModel.state.banners = arrayListOf(
            Banner.Image(
                url = "https://www.udiscovermusic.com/wp-content/uploads/2018/04/hot-space.jpg",
                targetUrl = "",
                id = 1
            ),
            Banner.Cover(
                imageUrl = "https://www.udiscovermusic.com/wp-content/uploads/2019/06/Katy-Perry-Witness-album-cover-820.jpg",
                targetUrl = ""
            ),
            Banner.Cover(
                imageUrl = "https://img.cdandlp.com/2017/07/imgL/118880348.jpg",
                targetUrl = ""
            ),
            Banner.Cover(
                imageUrl = "https://images-na.ssl-images-amazon.com/images/I/81Whn8vzjgL._SX355_.jpg",
                targetUrl = ""
            ),
            Banner.Cover(
                imageUrl = "https://images-na.ssl-images-amazon.com/images/I/51DCDpz7mlL.jpg",
                targetUrl = ""
            )
        )
        // Re-publishes the state object that now holds the banner list, so observers of
        // stateLiveData get it at once.
        viewModel.stateLiveData.setValue(viewModel.state)

        // Koin resolves this lazily. Reading player.value just below forces resolution before the
        // adapter is built.
        val player: Lazy<PlayerController> = inject()

        binding?.rvRootLiveComponents?.apply {
            setHasFixedSize(true)
            adapter = FeedAdapter(viewModel::class.getFullName(), player.value).apply {
                this.listener = this@LiveFragment
            }
        }
        // Launched in the fragment's lifecycleScope on the main dispatcher, so the continuation is
        // cancelled when the fragment is destroyed.
        lifecycleScope.launch { LiveInitObserversContinuation(this@LiveFragment)() }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and never calls
        // setContentVisible against a destroyed binding.
        viewModel.playbackService.liveData.observe(viewLifecycleOwner, Observer<Boolean>(::setContentVisible))
    }

    override fun setupListeners() {
        binding?.livePlayerView?.callback = this
    }

    @Suppress("NON_EXHAUSTIVE_WHEN")
    override fun renderState(state: LiveViewState) {
        when (state) {
            is LiveViewState.State -> with(state) {
                // Station list
                (binding?.rvRadioLiveStation?.adapter as? StationListAdapter)?.apply {
                    // Fields are replaced only when they differ, but notifyDataSetChanged still
                    // runs on every render, so the carousel rebinds each time.
                    if (stations != state.stations) stations = state.stations
                    if (selectedStation != state.selectedStation) this.selectedStation = state.selectedStation
                    notifyDataSetChanged()
                }

                // Station header
                selectedStation.also { station ->
                    binding?.ivRadioStationBackground?.also { background ->
                        val radius = resources.getDimensionPixelSize(R.dimen.radius56).toFloat()
                        // Only the fifth and sixth of the eight radii get the radius56 size; the
                        // other six stay 0, so the remaining corners are square.
                        gradientBackground.applyTo(
                            container = background,
                            colors = station.colors,
                            locations = station.gradientLocations,
                            radii = listOf(0F, 0F, 0F, 0F, radius, radius, 0F, 0F)
                        )
                    }
                    setHeaderTitle(station.stationName)
                    binding?.ivRadioStation?.also { view ->
                        view.load(station.urlIcon)
                    }
                    binding?.ivRadioStationForeground?.also { view ->
                        view.load(station.urlHeaderBackground)
                    }
                }

                // Live player
                livePlayer.also { state ->
                    binding?.livePlayerView?.also { exo ->
                        exo.binding.photoIv.load(state.photo)
                        // The icon is chosen from buttonState right after it is set. PLAY shows
                        // the play drawable, and any other value shows pause.
                        exo.buttonState = state.button
                        exo.binding.playButton.setImageResource(
                            when (exo.buttonState) {
                                LivePlayerView.PlayButtonState.PLAY -> R.drawable.control_play_blue
                                else -> R.drawable.control_pause_blue
                            }
                        )
                        with(exo.binding) {
                            lottieView.apply {
                                // While loading, the play button becomes INVISIBLE rather than
                                // GONE, so it keeps its space. The Lottie view is tinted across
                                // every layer through the "**" key path. Color.parseColor throws
                                // IllegalArgumentException if buttonColor is not a colour string
                                // it can parse.
                                if (state.showLoading) {
                                    playButton.visibility = View.INVISIBLE
                                    visibility = View.VISIBLE
                                    addValueCallback(
                                        KeyPath("**"),
                                        LottieProperty.COLOR_FILTER
                                    ) { SimpleColorFilter(Color.parseColor(state.buttonColor)) }
                                    playAnimation()
                                } else {
                                    playButton.visibility = View.VISIBLE
                                    visibility = View.INVISIBLE
                                    cancelAnimation()
                                }
                            }
                            playButton.setColorFilter(Color.parseColor(state.buttonColor))
                            descriptionTv.text = state.description
                            // Each text row is GONE when its string is empty, so the rows that
                            // remain collapse together.
                            descriptionTv.visibility = if (state.description.isNotEmpty()) View.VISIBLE else View.GONE
                            hostTv.text = state.host
                            hostTv.visibility = if (state.host.isNotEmpty()) View.VISIBLE else View.GONE
                            songArtistTv.text = state.songArtist
                            songArtistTv.visibility = if (state.songArtist.isNotEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                }

                // Scroller
                binding?.rvRadioLiveStation?.also {
                    // Auto-scrolls only for a real position, and not when the carousel holds
                    // exactly two items. Posting with 0 ms delay defers DelayedLiveAction until
                    // after the layout triggered by the notifyDataSetChanged above.
                    if (position > -1 && it.adapter?.itemCount != 2)
                        it.postDelayed(DelayedLiveAction(this@LiveFragment, position, 0), 0L)
                }

                // Music/Podcast components
                (binding?.rvRootLiveComponents?.adapter as? FeedAdapter)?.apply {
                    // A trailing placeholder section is appended to a non-empty component list.
                    // The contains check stops it being added again on later renders of the same
                    // list, as long as the item compares by value. An empty list stays empty.
                    val emptySection = ListItem.PlaceholderItem(
                        items = listOf(MediaItem.PlaylistDualLos40Item("", "", ""))
                    )
                    if (state.components.isNotEmpty() && !state.components.contains(emptySection))
                        state.components.add(emptySection)
                    this.items = state.components
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Loading toggles the progress UI, a non-null video selection opens the video player, and
     * Content routes by its title. Titles not listed fall through with no navigation.
     */
    override fun handleTransition(state: LiveState) {
        when (state) {
            is LiveState.Loading -> setLoading(state.toShow)
            is LiveState.Selection -> state.selection?.also { controller ->
                findNavController().navigate(LiveToVideo(VideoPlayerViewEntry.Video(controller, "")))
            }
            is LiveState.Content -> state.data?.also {
                // Each branch casts data with as, so a title paired with the wrong MediaItem type
                // throws ClassCastException instead of navigating.
                when (state.title) {
                    "eventos" -> findNavController().navigate(
                        LiveToEvent(
                            TypeEventDetailFragmentViewEntry.Destination(
                                (it as MediaItem.EventItem).firebaseDestination,
                                "eventos",
                                it.urlWebView
                            )
                        )
                    )
                    "playlist" -> {
                        analytics.logItemTitle(it)
                        findNavController().navigate(LiveToPlaylist(TypePlaylistViewEntry.ItemViewEntry(it)))
                    }
                    "playlistduallos40" -> {
                        analytics.logItemTitle(it)
                        val stationPath = viewModel.getMusicPlatformName()
                        val item = it as MediaItem.PlaylistDualLos40Item
                        // The item is changed in place before navigation. Unless the destination
                        // equals "PM", removeSegment strips the "/apple" and then the "/spotify"
                        // segments, and "/" plus the platform name is appended. For example, with
                        // platform name "x", the result ends in "/x".
                        if (item.firebaseDestination != "PM") {
                            item.firebaseDestination = removeSegment("/apple", item.firebaseDestination)
                            item.firebaseDestination = removeSegment("/spotify", item.firebaseDestination)
                            item.firebaseDestination = item.firebaseDestination + "/" + stationPath
                        }
                        findNavController().navigate(LiveToPlaylist(TypePlaylistViewEntry.ItemViewEntry(it)))
                    }
                    "playlistdual" -> {
                        analytics.logItemTitle(it)
                        val stationPath = viewModel.getMusicPlatformName()
                        val item = it as MediaItem.PlaylistItem
                        if (item.firebaseDestination != "PM") {
                            item.firebaseDestination = removeSegment("/apple", item.firebaseDestination)
                            item.firebaseDestination = removeSegment("/spotify", item.firebaseDestination)
                            item.firebaseDestination = item.firebaseDestination + "/" + stationPath
                        }
                        findNavController().navigate(LiveToPlaylist(TypePlaylistViewEntry.ItemViewEntry(it)))
                    }
                    "noticias" -> findNavController().navigate(
                        LiveToNews(
                            TypeNewsDetailViewEntry.FirebaseDestination(
                                (it as MediaItem.NewsItem).firebaseDestination,
                                "noticias",
                                it.urlWebView
                            )
                        )
                    )
                    "playlistpodcast" -> findNavController().navigate(
                        LiveToPodcast(
                            DetailPodcastViewEntry.FirebaseDestination(
                                it,
                                "playlistpodcast"
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Only the item is passed on; title and firebaseDestination are not used.
     */
    override fun navigate(title: String, firebaseDestination: String, item: MediaItem.ProgramItem) {
        viewModel.selectPodcast(item)
    }

    override fun onBannerSelected(item: MediaItem.VideoItem) {
        viewModel.selectBanner(item)
    }

    /**
     * Both "playlistlos40" and "playlist" collapse to the "playlist" request. Audio clicks are
     * ignored, and unknown sections do nothing.
     */
    override fun onItemSelected(item: MediaItem, clickedSection: String) {
        when (clickedSection) {
            "eventos", "playlistduallos40", "playlistdual", "noticias", "video" ->
                viewModel.showRequestState(item, clickedSection)
            "playlistlos40", "playlist" -> viewModel.showRequestState(item, "playlist")
            "audio" -> Unit
        }
    }

    override fun onComponentSelected(component: ListItem.AudioSection, item: MediaItem.AudioItem) {
        viewModel.selectTrack(component, item)
    }

    /**
     * Pausing here and clearing the shared static flag must go together, so other screens reading
     * hasStartedPlayback see that playback was stopped.
     */
    override fun onPlayerAttached(view: LivePlayerView) {
        viewModel.player.pausePlayback()
        LiveViewModel.hasStartedPlayback = false
        viewModel.updateItemStates(1)
    }

    /**
     * Reverses onPlayerAttached by restarting playback and passing the other item-state value.
     */
    override fun onPlayerDetached(view: LivePlayerView) {
        viewModel.startPlayback()
        viewModel.updateItemStates(2)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The screen category is logged before super runs, then the host listeners are told after
        // the base setup.
        analytics.screenCategory("Directo")
        super.onActivityCreated(savedInstanceState)
        listener?.onLiveActivityCreated()
        playlistListener?.onPlaylistActivityCreated()
    }

    /**
     * Station taps always use the smooth path of scrollToStation.
     */
    override fun onPositionClick(position: Int) {
        scrollToStation(position, true)
    }

    /**
     * Does nothing, including the callback, while the binding is null, such as after the view is
     * destroyed.
     */
    fun setContentVisible(visible: Boolean) {
        binding?.also { view ->
            when (visible) {
                true -> callback?.onShown(this@LiveFragment)
                else -> callback?.onHidden(this@LiveFragment)
            }
            listOf(
                view.livePlayerView,
                view.tvDirectLiveFragment,
                view.tvIsSoundAtThisMoment,
                view.rvRootLiveComponents
            ).forEach { it.setVisible(visible, true) }
        }
    }

    /**
     * Records the target first, so scrollPosition reflects the request even if the binding is
     * gone.
     */
    fun scrollToStation(position: Int, smoothScroll: Boolean) {
        scrollPosition = position
        if (smoothScroll) {
            binding?.rvRadioLiveStation?.smoothScrollToPosition(position)
        } else binding?.rvRadioLiveStation?.also {
            (it.layoutManager as? CenterLayoutManager)?.run {
                // The non-smooth path centres the target by offset. For example, with a 1080 px
                // list and a 300 px item, the offset is 540 − 150 = 390. The item width is taken
                // from the first visible item, never below index 1, so if that view is not laid
                // out, no scroll happens.
                val firstPosition = Math.max(1, findFirstVisibleItemPosition()).takeIf { it != RecyclerView.NO_POSITION }
                firstPosition?.also { view -> findViewByPosition(view)?.also { view ->
                    scrollToPositionWithOffset(position, (it.width / 2) - (view.width / 2)) } }
            }
        }
    }

    fun setHeaderTitle(name: String) {
        // Prefixes the localised live tab label. An empty name leaves a trailing space.
        binding?.tvDirectLiveFragment?.apply { text = "${getString(R.string.tab_menu_live)} $name" }
    }

    override fun onDestroyView() {
        // Detaching the feed adapter makes the RecyclerView release its item views. It also drops
        // the adapter's links to this fragment and the player controller along with the old view.
        binding?.rvRootLiveComponents?.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is read and cleared before use, so a requested refresh runs only once even if
        // onResume repeats.
        val preferencesStore = viewModel.sharedPreferences.store
        val refreshRequired = preferencesStore.refreshRequired
        preferencesStore.refreshRequired = false

        if (refreshRequired) {
            // Clearing the static name first means setupView on a later rebuild shows no stale
            // station until SetSelectedStationRef supplies a new one.
            LiveViewModel.selectedStationName = ""
            viewModel.refreshData(SetSelectedStationRef(viewModel))
        } else viewModel.syncSelectedStation()

        analytics.screenCategory("Directo")
        context?.also { ctx -> analytics.trackImpressionWithDefaults(null, ctx) }
    }

    /**
     * Sends the activity's task to the back if an activity is attached. The let discards that
     * result, so this always returns true.
     */
    override fun isReady() = activity?.run { moveTaskToBack(false) }.let { true }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
