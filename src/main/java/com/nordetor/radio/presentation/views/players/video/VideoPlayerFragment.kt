/*
 * Plays one entry handed over by the host activity, either in the app's own video view or in an
 * embedded YouTube player, and overlays IMA ads requested from a VAST tag. setupView creates the
 * ads loader and attaches the entry to the view model, and setupListeners wires the controls and
 * the ad callbacks. After that, restoreState redraws the screen from each ViewState the model
 * emits, and requests ads when an AdsState asks for them. Ad events pause and resume the content
 * through adPaused and adPlaying, which also gate the controls and whether lifecycle callbacks
 * touch the ads manager. Playback transitions drive an analytics session that is kept in the view
 * model, and orientation changes switch a full-screen layout on or off.
 */
package com.nordetor.radio.presentation.views.players.video

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.b1_2

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import app.databinding.VideoPlayerFragmentBinding
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.prisaradio.replicapp.m80.R

import app.base.BaseFragment
import app.base.FavouritesManager
import app.ui2.UiHelpers
import app.ui2.UiHelpers.showCustomToast as showMessage
import app.video.model.VideoItem
import io.didomi.sdk.Didomi
import app.player2.AdPlaybackListener
import ui.Logger as YouboraLog
import app.ui.login.LoginRationaleDialog
import media.MediaItem
import app.contextual.ContextualOption
import music.MusicTrack
import app.listeners2.PlaybackRequest
import app.player3.BaseTracker
import app.player3.TrackingHelper
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import config.AnalyticsConfig
import tracking.AnalyticsSession as AnalyticsPlugin

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the seek bar, touch, contextual dialog and three IMA listener interfaces itself, so
 * `this` is what gets registered with the seek bar, the ads loader and each ads manager, and
 * onDestroy removes it from the loader and the manager.
 */
class VideoPlayerFragment : BaseFragment<VideoPlayerFragmentBinding, VideoPlayerViewModel, ViewState, VideoTransition>(), View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    /**
     * Resolved through Koin's viewModel delegate, so it is created on first access and scoped to
     * this fragment's view model store.
     */
    override val viewModel by viewModel<VideoPlayerViewModel>()
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VideoPlayerFragmentBinding =
        VideoPlayerFragmentBinding::inflate

    /**
     * Host activities implement this to hand over the entry. onAttach picks the host up with a
     * safe cast, so a host that does not implement it leaves setupView with nothing to attach.
     */
    interface PlayerEntryProvider {
        fun getPlayerEntry(): VideoPlayerViewEntry?
    }

    /**
     * Taken from the video view in setupView. It is the player a new TrackingHelper wraps and the
     * source of the content duration, and it may be null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var adsLoader: AdsLoader? = null
    /**
     * Size of the video view saved before going full screen. Zero means it has not been captured
     * yet, which onConfigurationChanged uses as its capture-once test.
     */
    private var originalHeight = 0
    private var originalWidth = 0
    /**
     * Size of frVideo, saved by toggleFullScreen before it is set to MATCH_PARENT and put back
     * when leaving full screen.
     */
    private var containerHeight = 0
    private var containerWidth = 0
    /**
     * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED. onResume and onPause
     * pause or resume the ads manager only while it is set.
     */
    private var adPaused = false
    /**
     * True from LOADED until ALL_ADS_COMPLETED or an ad error. restoreState keeps the controls
     * disabled while it is set.
     */
    private var adPlaying = false
    /**
     * Flipped at the end of toggleFullScreen. onConfigurationChanged first sets it to the opposite
     * of the wanted mode, so after the toggle it equals that mode.
     */
    private var fullScreen = false
    /**
     * Rebuilt from each PlayerState. While it is still null, the contextual dialog gets an empty
     * option list.
     */
    var menuItems: ArrayList<ContextualOption>? = null
    var currentItem: MediaItem? = null
    /**
     * Set only in onAdsManagerLoaded. Every other read happens in an ad event, behind adPaused or
     * behind isInitialized (onDestroy), so the lateinit is never read before assignment.
     */
    private lateinit var mAdsManager: AdsManager
    /**
     * Set in onAttach and cleared in onDetach, so a detached fragment does not keep its host.
     */
    private var entryProvider: PlayerEntryProvider? = null
    /**
     * Null until the first PlaybackStarted that builds a session. Every call on it is null-safe,
     * so tracking calls made earlier do nothing.
     */
    private var youboraAdapter: TrackingHelper? = null
    private val sdkFactory: ImaSdkFactory by lazy { ImaSdkFactory.getInstance() }
    /**
     * One options object is reused for every session, and a new session overwrites the fields it
     * sets.
     */
    private val youboraOptions = AnalyticsConfig()
    /**
     * Lazy with no synchronisation, so it is meant to be read from one thread, as the dialog
     * callback does.
     */
    private val favoritesManager: FavouritesManager by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Share text and image are kept here between onShareRequested and onPermissionsGranted,
     * because the permission result arrives later.
     */
    private var shareText = ""
    private var shareImage = ""
    /**
     * Last non-blank ad tag from an AdsState. It is also passed to the YouTube player, which loads
     * only when this is non-blank or the call is solo.
     */
    private var vastUrl = ""
    /**
     * Set by loadYoutubeVideo. Once it is non-empty, every AdsState reloads that video in solo
     * mode.
     */
    private var videoId = ""
    /**
     * Filled only for Song entries. The "listen" action converts it into the track list.
     */
    private var playlistItems: List<MediaItem> = emptyList()

    /**
     * Builds the ads loader before setupListeners registers on it, then attaches the entry's
     * content to the view model.
     */
    override fun setupView() {
        binding?.videoPlayer?.let { videoView->
            mediaPlayer = videoView.mediaPlayer
        }
        binding?.let {
            val sdkSettings = sdkFactory.createImaSdkSettings()
            val adDisplayContainer = sdkFactory.createAdDisplayContainer()
            // Ads are drawn inside frVideo, the same container that toggleFullScreen resizes.
            adDisplayContainer.adContainer = it.frVideo
            // Any exception while creating the loader, or a missing activity, leaves adsLoader
            // null. Every later use is null-safe, so the video then plays without ads.
            adsLoader = kotlin.runCatching { activity?.let { act-> sdkFactory.createAdsLoader(act.applicationContext, sdkSettings, adDisplayContainer)} }.getOrNull()
        }
        // With no provider, or a provider that returns null, nothing is attached and the screen
        // waits for states.
        entryProvider?.getPlayerEntry()?.let { entry ->
            binding?.let {
                when (entry) {
                    is VideoPlayerViewEntry.Song -> {
                        // Songs take their subtitle from titlePrincipal and are tagged "song".
                        // playlistItems is set alongside so that "listen" can rebuild the queue.
                        viewModel.attachView(
                            it.videoPlayer,
                            VideoItem(
                                url = entry.item.urlVideo,
                                titile = entry.item.titleItem,
                                subtitle = entry.item.titlePrincipal,
                                typeVideo = entry.item.typeVideo,
                                typeItem = "song",
                                idNordetor = entry.item.idNordetor
                            )
                        )
                        currentItem = entry.item
                        playlistItems = entry.playlist
                    }
                    is VideoPlayerViewEntry.Video -> {
                        // A non-empty YouTube id skips attachView. The model instead gets the
                        // view, a favourites flag based on login, a stopped player and a fetch
                        // request.
                        if (entry.youtubeId.isNotEmpty()) {
                            viewModel.videoView = it.videoPlayer
                            // restoreState adds the "fav" option only when this flag is true, so
                            // logged-out users never see it.
                            viewModel.playbackState.isFavEnabled = viewModel.sharedPreferences.isLogged()
                            viewModel.player.stop()
                            viewModel.fetchYoutubeVideo(entry.youtubeId)
                        }
                        else {
                            // The publication id is the first "_" part of the ninth path segment
                            val idNordetor = entry.item.urlVideo
                                    .split("/")
                                    .takeIf { it.size > 8 }
                                    ?.get(8)
                                    ?.split("_")
                                    ?.firstOrNull()
                                    .orEmpty()
                            viewModel.attachView(
                                it.videoPlayer,
                                VideoItem(
                                    url = entry.item.urlVideo,
                                    titile = entry.item.titleItem,
                                    subtitle = entry.item.subtitle,
                                    typeVideo = entry.item.typeVideo,
                                    typeItem = "video",
                                    idNordetor = entry.item.idNordetor,
                                    tagRadioStationName = entry.item.tagRadioStationName,
                                    tagSectionName = entry.item.tagSectionName,
                                    tagNameNormalized = idNordetor
                                )
                            )
                            // Video entries leave playlistItems empty, so "listen" has no queue to
                            // build for them.
                            currentItem = entry.item
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun setupListeners() {
        binding?.let {
            // Both seek buttons move by 5000 in opposite directions through the model, not through
            // the seek bar.
            it.ivReverse.setOnClickListener { viewModel.seekBy(-5000) }
            it.progressVideo.setOnSeekBarChangeListener(this)
            it.ivAdvance.setOnClickListener { viewModel.seekBy(5000) }
            // Play and pause both toggle. Which of the two buttons is visible comes from the
            // state.
            it.ivPause.setOnClickListener { viewModel.togglePlayPause() }
            it.ivPlay.setOnClickListener { viewModel.togglePlayPause() }
            it.ivContextualMenu.setOnClickListener {
                val options = menuItems ?: arrayListOf()
                // Audio items open the dialog as "song" and video items as "video". A null or
                // other item opens nothing.
                when (val item = currentItem) {
                    is MediaItem.AudioItem -> ContextualPlaylistDialogViewEntry.ItemEntry(item, options, "song")
                    is MediaItem.VideoItem -> ContextualPlaylistDialogViewEntry.ItemVideoEntry(item, options, "video")
                    else -> null
                }?.let { entry -> ContextualPlaylistDialogFragment(entry).show(childFragmentManager, "") }
            }
            // Events from the YouTube player are reported to the view model through this listener.
            it.youtubePlayer.eventListener = AdPlaybackListener(viewModel)
        }
        // If adsLoader is null nothing is registered, so onAdsManagerLoaded and the ad events
        // never run.
        adsLoader?.addAdErrorListener(this)
        adsLoader?.addAdsLoadedListener(this)
    }

    override fun restoreState(state: ViewState) {
        when (state) {
            is ViewState.AdsState -> {
                // A blank tag keeps the previous vastUrl and sends no request. Results arrive
                // later in onAdsManagerLoaded or onAdError.
                if (state.vastUrl.isNotBlank()) {
                    vastUrl = state.vastUrl
                    if (state.shouldRequestAds) {
                        val request = sdkFactory.createAdsRequest()
                        request.adTagUrl = vastUrl
                        adsLoader?.requestAds(request)
                    }
                }
                // If a YouTube video was loaded earlier, it is loaded again in solo mode, which
                // calls the player even when vastUrl is blank.
                if (videoId.isNotEmpty()) binding?.let { loadYoutubeVideo(it, videoId, true) }
            }
            is ViewState.PlayerState -> {
                // Options are rebuilt on every state. For example, a logged-in user on a song gets
                // fav, listen and share, while a guest on a video gets only share.
                val options = ArrayList<ContextualOption>()
                if (state.isFavEnabled) options.add(ContextualOption(R.drawable.ic_addfav, getString(R.string.title_fav_unselected), "fav"))
                if (state.contentType == "song") options.add(ContextualOption(R.drawable.ic_musica, getString(R.string.title_listen_unselected), "listen"))
                options.add(ContextualOption(R.drawable.ic_compartir, getString(R.string.title_share), "share"))
                menuItems = options
                binding?.let { b->
                    b.tvTitle.text = state.title
                    b.tvSubtitleVideo.text = state.subtitle
                    // The YouTube path hides every native view and hands off to loadYoutubeVideo
                    // without solo mode. When vastUrl is still blank the video is not loaded yet,
                    // but its id is kept for the next AdsState.
                    if (state.isYoutube) {
                        b.tvTitle.visibility = View.GONE
                        b.tvSubtitleVideo.visibility = View.GONE
                        b.clContent.visibility = View.GONE
                        b.ivContextualMenu.visibility = View.GONE
                        b.frVideo.visibility = View.GONE
                        b.videoPlayer.visibility = View.GONE
                        b.ivPlay.visibility = View.GONE
                        b.ivPause.visibility = View.GONE
                        b.progressVideo.visibility = View.GONE
                        b.tvPlayerPosition.visibility = View.GONE
                        b.tvPlayerDuration.visibility = View.GONE
                        b.ivReverse.visibility = View.GONE
                        b.ivAdvance.visibility = View.GONE
                        b.ivFullScreen.visibility = View.GONE
                        loadYoutubeVideo(b, state.youtubeId, false)
                    } else {
                        // Controls stay disabled while an ad break is running. adPlaying is set on
                        // LOADED and cleared on ALL_ADS_COMPLETED or an ad error.
                        setControlsEnabled(state.controlsEnabled && !adPlaying)
                        // The native path hides the YouTube player and mirrors the model's
                        // visibilities, progress and texts onto the controls.
                        b.youtubePlayer.visibility = View.GONE
                        b.videoPlayer.visibility = View.VISIBLE
                        b.ivPause.visibility = state.pauseVisibility
                        b.ivPlay.visibility = state.playVisibility
                        b.ivReverse.visibility = state.reverseVisibility
                        b.ivAdvance.visibility = state.advanceVisibility
                        b.progressVideo.visibility = View.VISIBLE
                        b.progressVideo.progress = state.progress
                        b.progressVideo.max = state.duration
                        b.tvPlayerPosition.visibility = View.VISIBLE
                        b.tvPlayerDuration.visibility = View.VISIBLE
                        b.tvPlayerDuration.text = state.durationText
                        b.tvPlayerPosition.text = state.positionText
                        // The full-screen button is hidden in both branches, so full screen is
                        // reached only through rotation.
                        b.ivFullScreen.visibility = View.GONE
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The ad is resumed only when the content was paused for one. The seeking flag set by
     * onStartTrackingTouch is cleared here.
     */
    override fun onResume() {
        super.onResume()
        context?.let { analytics.trackImpression("Player", it) }
        if (adPaused) mAdsManager.resume()
        youboraAdapter?.isSeeking = false
    }

    /**
     * Reports a pause to the tracker and pauses a running ad break, which onResume resumes.
     */
    override fun onPause() {
        super.onPause()
        youboraAdapter?.firePause(mutableMapOf())
        if (adPaused) mAdsManager.pause()
    }

    /**
     * Stops the tracking session and detaches from the loader before the ads manager is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        youboraAdapter?.fireStop(mutableMapOf())
        adsLoader?.removeAdsLoadedListener(this)
        adsLoader?.removeAdErrorListener(this)
        // The manager is torn down here whenever one was loaded.
        if (::mAdsManager.isInitialized) {
            mAdsManager.removeAdEventListener(this)
            mAdsManager.removeAdErrorListener(this)
            mAdsManager.destroy()
        }
    }

    /**
     * Marks the tracker as seeking and jumps to the bar's current position when a drag starts.
     * onStopTrackingTouch seeks again when it ends.
     */
    override fun onStartTrackingTouch(p0: SeekBar?) {
        youboraAdapter?.isSeeking = true
        p0?.let { viewModel.videoView?.seekTo(it.progress) }
    }
    override fun onStopTrackingTouch(p0: SeekBar?) { p0?.let { viewModel.videoView?.seekTo(it.progress) } }
    /**
     * Only changes made by the user seek, so restoreState setting progress does not move the
     * video.
     */
    override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) { if (p2) viewModel.videoView?.seekTo(p1) }
    /**
     * Registered on frVideo only in full screen. Returning false lets the touch go on to other
     * handlers.
     */
    override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
        viewModel.videoView?.mediaController?.show()
        return false
    }

    override fun onTransition(transition: VideoTransition) {
        // PlaybackStarted is tracked only for the channel that matches ignoring case and only when
        // the consent status lists the "c:youbora" vendor. Tracking needs the same channel, and
        // PlaybackEnded is always tracked.
        when (transition) {
            is VideoTransition.ShowLoginRationale -> LoginRationaleDialog(viewModel::class.java.name, "PLAY", "LISTAAPP").show(childFragmentManager, "")
            is VideoTransition.PlaybackStarted -> if (viewModel.getChannelName().isNotEmpty() && viewModel.getChannelName().equals("España", ignoreCase = true)) {
                Didomi.getInstance().getCurrentUserStatus().vendors.let { vendors ->
                    if (vendors.containsKey("c:youbora")) trackTransition(transition)
                }

            }
            is VideoTransition.Tracking -> if (viewModel.getChannelName().isNotEmpty() && viewModel.getChannelName().equals("España", ignoreCase = true)) trackTransition(transition)
            is VideoTransition.PlaybackEnded -> trackTransition(transition)
            else -> {}
        }
    }

    /**
     * Picking a playlist item does nothing in this screen.
     */
    override fun onPlaylistItemPicked(item: MediaItem) {
    }

    override fun onShareRequested(textShare: String, imageShare: String) {
        shareImage = imageShare
        shareText = textShare

        // Request code 1 is the one onPermissionsGranted checks before sharing.
        permissionHelper.requestPermissions(1, listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun onPermissionsGranted(code: Int) {
        if (code == 1) {
            // Runs in GlobalScope on the default dispatcher and is not cancelled with the
            // fragment. Context is read when the coroutine runs, so a detached fragment shares
            // nothing.
            GlobalScope.launch {
                context?.let { UiHelpers.shareImage(it, shareImage, shareText) }
            }
        }
    }

    /**
     * A failed ad clears adPlaying and restarts the content, which also re-enables the controls.
     */
    override fun onAdError(p0: AdErrorEvent) { adPlaying = false; resumeVideo() }
    /**
     * Keeps the manager for the later ad events, registers this fragment on it and initialises it.
     * start() is called later, when LOADED arrives. The ads adapter is attached only if a tracking
     * session already exists.
     */
    override fun onAdsManagerLoaded(p0: AdsManagerLoadedEvent) {
        val adsManager = p0.adsManager
        mAdsManager = adsManager
        adsManager.addAdErrorListener(this)
        mAdsManager.addAdEventListener(this)
        mAdsManager.init()
        youboraAdapter?.plugin?.attachAdsAdapter(BaseTracker(mAdsManager))
    }

    /**
     * Drives the ad break: LOADED starts it, and CONTENT_PAUSE_REQUESTED and
     * CONTENT_RESUME_REQUESTED hand the screen between ad and content. ALL_ADS_COMPLETED releases
     * the manager.
     */
    override fun onAdEvent(p0: AdEvent) {
        when (p0.type) {
            AdEvent.AdEventType.LOADED -> {
                mAdsManager.start()
                youboraAdapter?.plugin?.adsAdapter?.fireAdBreakStart()
                viewModel.analyticsManager.logEvent("inicio_publicidad", "")
                adPlaying = true
            }
            // Visibility changes go to the model's playbackState and show on screen only with the
            // next PlayerState, while the controls are disabled at once.
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                adPaused = true
                viewModel.videoView?.pause()
                viewModel.playbackState.playVisibility = View.VISIBLE
                viewModel.playbackState.pauseVisibility = View.GONE
                youboraAdapter?.plugin?.adsAdapter?.fireStart()
                setControlsEnabled(false)
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                adPaused = false
                resumeVideo()
                youboraAdapter?.plugin?.adsAdapter?.fireResume()
            }
            // The manager is released here but stays initialised, so onDestroy runs its teardown
            // on it as well.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                adPlaying = false
                youboraAdapter?.plugin?.adsAdapter?.fireAdBreakStop()
                mAdsManager.removeAdEventListener(this)
                mAdsManager.removeAdErrorListener(this)
                mAdsManager.destroy()
                viewModel.analyticsManager.logEvent("fin_publicidad", "")
                resumeVideo()
            }
            AdEvent.AdEventType.CLICKED -> {
                youboraAdapter?.plugin?.adsAdapter?.fireStart()
                youboraAdapter?.plugin?.adsAdapter?.fireClick()
            }
            AdEvent.AdEventType.RESUMED -> { youboraAdapter?.plugin?.adsAdapter?.fireResume() }
            else -> return
        }
    }

    /**
     * Landscape sets fullScreen to false before toggling, so the toggle enters full screen. The
     * video's size is captured only once, while it is still zero. Portrait does the reverse and
     * restores that captured size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding?.videoPlayer?.let { videoView->
            val layoutParams = videoView.layoutParams as ConstraintLayout.LayoutParams
            if (videoView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreen = false
                toggleFullScreen()
                if (originalHeight == 0) {
                    originalWidth = layoutParams.width
                    originalHeight = layoutParams.height
                }
                layoutParams.width = android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = android.widget.FrameLayout.LayoutParams.MATCH_PARENT
            } else {
                fullScreen = true
                toggleFullScreen()
                layoutParams.width = originalWidth
                layoutParams.height = originalHeight
            }
            // Read after the toggle, so the controller is shown in landscape and hidden in
            // portrait.
            viewModel.videoView?.setControllerVisibility(fullScreen)
            // Assigning the params back is what makes the view apply the new size.
            videoView.layoutParams = layoutParams
        }
    }

    /**
     * Tracking pauses the tracker, and PlaybackEnded stops it and sets restartTracking.
     * PlaybackStarted then either resumes the current session or, while restartTracking is set,
     * builds a new one.
     */
    private fun trackTransition(transition: VideoTransition?) {
        if (transition is VideoTransition.Tracking) youboraAdapter?.firePause(mutableMapOf())
        else if (transition is VideoTransition.PlaybackEnded) {
            youboraAdapter?.fireStop(mutableMapOf())
            viewModel.restartTracking = true
        }
        else if (transition is VideoTransition.PlaybackStarted) {
            val player = mediaPlayer
            if (!viewModel.restartTracking) {
                viewModel.restartTracking = false
                // Fails when the plugin was never created
                viewModel.youboraPlugin
                youboraAdapter?.fireResume()
            } else {
                // A new adapter wraps the current MediaPlayer, which may be null. In that case no
                // content duration is set.
                youboraAdapter = TrackingHelper(player)
                YouboraLog.debugLevel = YouboraLog.LogLevel.VERBOSE
                youboraOptions.accountCode = "YOUR_ACCOUNT_CODE"
                youboraOptions.contentChannel = "stationone"
                youboraOptions.contentTitle = transition.title
                youboraOptions.contentSeason = ""
                youboraOptions.contentType = "video"
                youboraOptions.contentId = transition.contentId
                youboraOptions.contentCategory = transition.category
                youboraOptions.appName = "App - Stationone - Android"
                // The package info is read only for its version name, which goes into the options.
                val pInfo = context?.packageManager?.getPackageInfo(context?.packageName!!, 0)!!
                youboraOptions.appReleaseVersion = pInfo.versionName
                // Duration in milliseconds becomes whole seconds. For example, 125400 ms truncates
                // to 125, sent as 125.0.
                player?.let { youboraOptions.contentDuration = TimeUnit.MILLISECONDS.toSeconds(it.duration.toLong()).toDouble() }
                // Without a stream url the content is served by the TRITON CDN
                if (transition.streamUrl.isEmpty()) {
                    youboraOptions.contentCdn = "TRITON"
                    youboraOptions.contentResource = null
                } else {
                    youboraOptions.contentCdn = null
                    youboraOptions.contentResource = transition.streamUrl
                }
                youboraOptions.contentGenre = ""
                youboraOptions.contentRendition = ""
                // The new plugin is stored in the view model, and restartTracking is cleared so
                // the next PlaybackStarted resumes instead of rebuilding.
                val plugin = AnalyticsPlugin(youboraOptions, context)
                plugin.attachAdapter(youboraAdapter)
                viewModel.youboraPlugin = plugin
                viewModel.restartTracking = false
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        entryProvider = context as? PlayerEntryProvider
    }

    override fun onDetach() {
        super.onDetach()
        entryProvider = null
    }

    override fun onItemActionRequested(action: ContextualOption, item: MediaItem, dialog: ContextualPlaylistDialogFragment, isSeekEnabled: Boolean) {
        // The dialog is dismissed before any action runs. Actions without a matching type do
        // nothing.
        dialog.dismiss()
        when (action.type) {
            "fav" -> {
                // toggleFavourite's result chooses the message: true shows the added text, false
                // the removed one.
                showMessage(if (favoritesManager.toggleFavourite(item, context)) getString(R.string.alert_added_to_fav) else getString(R.string.alert_removed_from_fav))
            }
            "listen" -> if (item is MediaItem.AudioItem) {
                // Audio items become tracks with no Spotify playlist id, playlist items keep
                // theirs, and other types are dropped. For example, [audio, video, playlist] gives
                // two tracks.
                val playlist = playlistItems.mapNotNull { playlistItem->
                    when (playlistItem) {
                        is MediaItem.AudioItem -> MusicTrack(playlistItem.urlAudio, playlistItem.idSpotify, "", playlistItem.idAppleMusic, playlistItem.titleItem, playlistItem.subtitle, playlistItem.urlImg, uId = playlistItem.uId)
                        is MediaItem.PlaylistItem -> MusicTrack(playlistItem.urlAudio, playlistItem.idSpotify, playlistItem.idPlaylistSpotify, playlistItem.idAppleMusic, playlistItem.titleItem, playlistItem.subtitle, playlistItem.urlImg, uId = playlistItem.uId)
                        else -> null
                    }
                }
                    // Only the "pm" destination, in any letter case, plays anything. Any other
                    // destination plays nothing but still finishes the activity below.
                    when (item.firebaseDestination.lowercase()) {
                        "pm" -> {
                            MusicTrack(item.urlAudio, item.idSpotify, "", item.idAppleMusic, item.titleItem, item.subtitle, item.urlImg, uId = item.uId).run {
                                // The player's current item and playlist are set before the
                                // request, so they are in place when playEntry runs.
                                viewModel.apply { player.currentItem = item; player.playlist = playlistItems }

                                // When b1_2.f is true the track plays with the converted playlist.
                                // Otherwise the login rationale transition is posted.
                                if (b1_2.f)
                                viewModel.player.playEntry(request = PlaybackRequest.MusicRequest(this, playlist))
                                else
                                viewModel.transitionLiveData.value = VideoTransition.ShowLoginRationale
                            }

                        }
                    }
                // The activity finishes after every "listen" on an audio item, unless the login
                // rationale is shown instead.
                if (b1_2.f || item.firebaseDestination.lowercase() != "pm") activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * Records the id and shows the player whether or not it loads. Loading happens only with a
     * non-blank ad tag or in solo mode.
     */
    private fun loadYoutubeVideo(b: VideoPlayerFragmentBinding, id: String, isSoloYoutube: Boolean) {
        videoId = id
        b.youtubePlayer.visibility = View.VISIBLE
        if (vastUrl.isNotBlank() || isSoloYoutube) {
            b.youtubePlayer.loadYoutubeVideo(id, vastUrl)
        }
    }

    /**
     * Shared exit from an ad break, whether by resume request, completion or error. It starts the
     * content, shows pause instead of play and re-enables the controls.
     */
    private fun resumeVideo() {
        viewModel.let {
            it.videoView?.start()
            it.playbackState.playVisibility = View.GONE
            it.playbackState.pauseVisibility = View.VISIBLE
            setControlsEnabled(true)
        }
    }

    /**
     * Enables or disables every playback control and the menu together. The play icon also swaps
     * between its black and gray drawables.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding?.let {
            it.ivPause.isEnabled = enabled
            it.ivPlay.isEnabled = enabled
            it.ivReverse.isEnabled = enabled
            it.ivAdvance.isEnabled = enabled
            it.progressVideo.isEnabled = enabled
            it.ivContextualMenu.isEnabled = enabled
            it.ivPlay.setImageResource(if (enabled) R.drawable.control_play_black else R.drawable.control_play_gray)
        }
    }

    /**
     * Entering saves the video and container sizes, sets the window full-screen flag, stretches
     * frVideo, routes its touches to onTouch and hides the menu. Leaving reverses each step from
     * the saved sizes.
     */
    private fun toggleFullScreen() {
        binding?.let {
            if (fullScreen) {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                (it.videoPlayer.layoutParams as ConstraintLayout.LayoutParams).let { params->
                    params.width = originalWidth
                    params.height = originalHeight
                    it.videoPlayer.layoutParams = params
                }
                (it.frVideo.layoutParams as ConstraintLayout.LayoutParams).let { params->
                    params.width = containerWidth
                    params.height = containerHeight
                    it.frVideo.layoutParams = params
                    it.frVideo.setOnTouchListener(null)
                    it.ivContextualMenu.visibility = View.VISIBLE
                }
            } else {
                (it.videoPlayer.layoutParams as ConstraintLayout.LayoutParams).let { params->
                    originalWidth = params.width
                    originalHeight = params.height
                }
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                (it.frVideo.layoutParams as ConstraintLayout.LayoutParams).let { params->
                    containerWidth = params.width
                    containerHeight = params.height
                    params.width = android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                    params.height = android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                    it.frVideo.layoutParams = params
                    it.frVideo.setOnTouchListener(this)
                    it.ivContextualMenu.visibility = View.GONE
                }
            }
            // The flag flips only when a binding exists. With no binding, nothing changes and
            // fullScreen keeps its value.
            fullScreen = !fullScreen
        }
    }

}
