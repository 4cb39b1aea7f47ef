/*
 * Runs the home screen: a navigation host with a bottom menu, a player in a bottom sheet that
 * slides between a mini and a maximized view, a sticky ad area, and a timed sync banner.
 * HomeViewModel drives it in two ways. renderState applies the initial ad unit ids and profile
 * start destination and then handles any deep link, and handleTransition reacts to one-off events
 * for the sheet, the player, the banner and the alternative home. The sheet's position is shared
 * state: onSlide moves the menu and the ads with it, and playerVisible controls dragging and back
 * presses. The profile and votes listeners run from onCreate to onDestroy, and onActivityResult
 * stores the tokens returned by the two external linking flows.
 */
package com.nordetor.radio.presentation.home

import app.ui2.AdManager
import app.ui2.StickyAdManager
import analytics.AnalyticsManager
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import backpress.BackPressHandler
import app.base.BaseActivity
import app.base.BaseFragment
import base.FavouritesView
import base.ProfileViewModel
import base.VotesViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.databinding.HomeActivityBinding
import com.nordetor.radio.presentation.althome.AlternativeHomeActivity
import com.nordetor.radio.presentation.common.platform.linking.success.PlatformLinkinSuccessFragment
import com.nordetor.radio.presentation.common.platform.linking.success.PlatformLinkinSuccessViewEntry
import media.MediaItem
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import com.nordetor.radio.presentation.home.live.LiveFragment
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesFragment
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationFragment
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataFragment
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarActivity
import com.nordetor.radio.presentation.views.players.PlayerView
import com.nordetor.radio.presentation.views.players.carmode.CarModeActivity
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import com.spotify.sdk.android.auth.AuthorizationResponse
import dialogs.MessageDialogFragment
import extensions.setVisible
import favorites.FavoritesLimitListener
import app.home.BottomNavListener
import app.home.HomeCallback
import home.LiveListener
import listeners.HomeListener
import stations.BottomSheetState
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogListener
import app.minplayer.MinPlayerFragment
import navigator.NavigationRequest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.jaldatra.JaldaTraErrorDialog
import player.PlatformEvent
import player.PlayerItemListener
import prefs.SharedPrefs
import remoteconfig.RemoteConfigViewModel
import spotify.ErrorState

/**
 * Implements the listener interfaces of its fragments, views and view models, so each of those
 * calls back into this activity instead of navigating or moving the player itself.
 */
class HomeActivity :
    BaseActivity<HomeActivityBinding, HomeViewModel, HomeState, HomeEvent>(),
    PlayerItemListener,
    MinPlayerFragment.MinPlayerListener,
    MaximizedPlayerFragment.Listener,
    FavoritesLimitListener,
    LiveFragment.Callback,
    PersonalDataFragment.OnOptionClickListener,
    RadioStationFragment.RadioStationHost,
    HomePreferencesFragment.NavigationListener,
    MyDataFragment.MyDataActionListener,
    ContextualPlaylistDialogListener,
    LiveListener,
    HomeCallback,
    HomeListener,
    BaseFragment.BackPressListener,
    FavouritesView {

    /* Init */
    override fun createBindingInflater(): (LayoutInflater) -> HomeActivityBinding = HomeActivityBinding::inflate
    private val homeViewModel: HomeViewModel by viewModel()
    /**
     * Created on first access from binding.playerView, so nothing may read it before the binding
     * is inflated; onPreSetup sets its peek height.
     */
    val bottomSheetBehavior: BottomSheetBehavior<PlayerView> by lazy {
        BottomSheetBehavior.from(binding.playerView)
    }

    /* Profile ViewModel */
    private val profileViewModel: ProfileViewModel by inject()

    // Votes ViewModel
    private val votesViewModel: VotesViewModel by inject()

    /* Remote Config ViewModel */
    private val remoteConfigViewModel: RemoteConfigViewModel by inject()

    /**
     * Set only by HomeEvent.ShowBottomSheet. While it is false, a drag snaps the sheet back to
     * collapsed. onBackPressed2 also returns it.
     */
    private var playerVisible: Boolean = false

    /* Analytics*/
    private var skipFirstTracking = true

    /* Deep link */
    private var pendingDeepLink = true

    /**
     * These start empty and are filled from HomeState.Init. If one is still empty when its ad
     * loads, a fixed path is written into it and kept, so page-view tracking later reports that
     * same unit.
     */
    private var homeAdUnit: String = ""
    private var musicAdUnit: String = ""
    private var podcastAdUnit: String = ""

    override fun getViewModel(): HomeViewModel = homeViewModel

    /**
     * The peek height covers the mini player plus the bottom menu, and the player starts pushed
     * down by one mini-player height, so only the menu's share is on screen.
     */
    override fun onPreSetup() {
        // Code to initialize the bottom sheet
        val dimen = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        bottomSheetBehavior.peekHeight = resources.getDimensionPixelSize(R.dimen.mini_player_height) + dimen
        with(binding) {
            playerView.translationY = resources.getDimensionPixelSize(R.dimen.mini_player_height).toFloat()
            // For example, with a mini player of 64 px and a menu of 56 px, the peek is 120. The
            // player is shifted down 64, and the ads sit at 64 - 120 = -56, just above the menu.
            stickyAdsLayout.translationY = playerView.translationY - bottomSheetBehavior.peekHeight
            StickyAdManager.stickyOffset = playerView.translationY - bottomSheetBehavior.peekHeight

            NavigationUI.setupWithNavController(menuView, navController)
            // Replaces the listener set by setupWithNavController. The returned boolean decides
            // whether the tapped item is shown as selected, so a failed navigation leaves the old
            // tab highlighted; reselecting the current tab does nothing.
            menuView.setOnItemSelectedListener(BottomNavListener(menuView, this@HomeActivity))

            // Only callback c does anything, and a and b are empty. If a cue is still LOADING, c
            // marks it SHOWING and slides the banner up to translation 0 over one second.
            tritonSyncBanner.apply {
                setListener(
                    object : hr.c_2.a_2 {
                        override fun c(banner: hr.c_2) {
                            synchronized(this) {
                                // The LOADING check means each cue starts the show animation at
                                // most once, and it never brings back a banner that is already
                                // showing or hiding.
                                if (bannerState == BannerState.LOADING) {
                                    bannerState = BannerState.SHOWING
                                    tritonSyncBanner.animate()
                                        .setInterpolator(LinearInterpolator()).setDuration(1000)
                                        .translationY(0f).start()
                                }
                            }
                        }

                        override fun a(banner: hr.c_2) {
                        }

                        override fun b(banner: hr.c_2) {
                        }
                    }
                )
            }
        }
    }

    override fun onAfterSetup() {
        with(binding) {
            bottomSheetBehavior.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    // Does two things: it stops the user from dragging the player open while no
                    // player is shown, and it records an analytics event each time the sheet fully
                    // expands.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        /* Block Canceling*/
                        if (newState == BottomSheetBehavior.STATE_DRAGGING && !playerVisible) bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_COLLAPSED
                        /* Analytics */
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) with(homeViewModel) {
                            // The screen name is copied before tracking, so the expand event can
                            // report the screen the user came from.
                            analytics.previousScreenName = analytics.screenName
                            // The values are destructured in list order as title, id, content,
                            // channel and titlePrincipal. Only podcasts fill titlePrincipal. A
                            // video gives content "video" and channel "vod", and an unknown or
                            // null item sends empty strings with channel "aod".
                            val (title, id, content, channel, titlePrincipal) = when (val item =
                                playerController.currentItem) {
                                is MediaItem.AudioItem -> listOf(item.titleItem, item.idNordetor, "audio", "aod", "")
                                is MediaItem.VideoItem -> listOf(item.titleItem, item.idNordetor, "video", "vod", "")
                                is MediaItem.PlaylistItem -> listOf(item.titleItem, item.idNordetor, "playlist", "aod", "")
                                is MediaItem.PodcastItem -> listOf(
                                    item.titleItem,
                                    item.idNordetor,
                                    "podcast",
                                    "aod",
                                    item.titlePrincipal
                                )

                                else -> listOf("", "", "", "aod", "")
                            }
                            with(analytics) {
                                // The arguments go in a different order from the destructuring:
                                // title, channel, content, id, then titlePrincipal.
                                trackPlayerExpand(
                                    title,
                                    channel,
                                    content,
                                    id,
                                    titlePrincipal
                                )
                            }
                        }
                    }

                    // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.25 the mini
                    // content has alpha 0.75, the maximized content 0.25, and the menu is pushed
                    // down by a quarter of its height. At exactly 1 the mini content is also
                    // hidden, not just transparent.
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // MaskView Color
                        playerView.binding.run {
                            minPlayerContent.alpha = 1 - slideOffset
                            maxPlayerContent.alpha = slideOffset
                            if (minPlayerContent.alpha == 0f) {
                                minPlayerContent.setVisible(false, false)
                            } else {
                                minPlayerContent.setVisible(true, false)
                            }
                        }
                        // Bottom Navigation
                        menuView.run {
                            translationY = slideOffset * binding.menuView.height
                        }
                        stickyAdsLayout.run {
                            // The ad layout stays one sheet height above the sheet's top edge, so
                            // it moves along with the sheet as it is dragged.
                            translationY = bottomSheet.y - bottomSheet.height
                        }
                    }
                }
            )

            // Tapping the collapsed player anywhere expands it. The mini player fragment uses
            // onMinPlayerClicked for the same thing.
            binding.playerView.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

            binding.playerView.callback = this@HomeActivity
        }
    }

    /**
     * Only HomeState.Init is handled. The deep link is handled last, so the ad units and the
     * profile graph are already set when the view model receives the link value.
     */
    override fun renderState(state: HomeState) {
        if (state is HomeState.Init) {
            homeAdUnit = state.homeAdUnitId
            musicAdUnit = state.musicAdUnitId
            podcastAdUnit = state.podcastAdUnitId
            // The profile tab opens where the view model says: My music and podcasts when logged in, settings when not.
            (navController.graph.findNode(R.id.profile_graph) as? NavGraph)?.startDestination = state.profileStartDestination
            // Posted to the nav host's queue so the selection happens after the current pass. It
            // selects the menu item whose id equals the start destination id.
            binding.navHostFragment.post { binding.menuView.selectedItemId = state.profileStartDestination }
            handleDeepLink(intent)
        }
    }

    /* Navigation */
    val navController: NavController
        get() = (supportFragmentManager.fragments.first() as NavHostFragment).navController

    /**
     * Returns the first child of the nav host's fragment manager, which is the destination
     * fragment on screen. It is null when there is no nav host fragment, and it expects at least
     * one child, because fragments[0] on an empty list throws.
     */
    private fun getNavHostChildFragment() = supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)?.run {
            return@run childFragmentManager.fragments[0]
        }

    override fun onMinPlayerClicked(mp: MinPlayerFragment) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Handles one-off events from the view model; any event not listed here is ignored.
     */
    override fun handleTransition(transition: HomeEvent) {
        with(binding) {
            when (transition) {
                is HomeEvent.Reset -> {
                    val dialog = AlertDialog.Builder(this@HomeActivity).create()
                    dialog.setMessage(getString(R.string.profile_internet_data))
                    dialog.show()
                }

                // Bottom Sheet
                is HomeEvent.BottomSheet -> {
                    when (transition.state) {
                        // HIDDEN and the other BottomSheetState values leave the sheet where it
                        // is.
                        BottomSheetState.COLLAPSED -> bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_COLLAPSED
                        BottomSheetState.EXPANDED -> bottomSheetBehavior.state =
                            BottomSheetBehavior.STATE_EXPANDED
                        else -> {
                        }
                    }
                }

                is HomeEvent.ShowBottomSheet -> {
                    // For example, with a mini player of 64 px and a menu of 56 px, showing moves
                    // the player to 0, the ads to -120, and the sticky offset to 120. Hiding moves
                    // the player to 64, the ads to -56, and the offset to 0.
                    playerVisible = transition.isShown
                    if (transition.isShown) {
                        playerView.animate().setDuration(200).translationY(0f)
                        stickyAdsLayout.animate().setDuration(200)
                            .translationY(0f - bottomSheetBehavior.peekHeight)
                        // Ads
                        StickyAdManager.stickyOffset = (
                            resources.getDimensionPixelSize(R.dimen.bottom_navigation_height) +
                                resources.getDimensionPixelSize(R.dimen.mini_player_height)
                            ).toFloat()
                        StickyAdManager.updateStickyPosition()
                    } else {
                        // The sheet is collapsed first so that an expanded player closes before it
                        // slides out of view.
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        val miniPlayerHeight = resources.getDimensionPixelSize(R.dimen.mini_player_height).toFloat()
                        playerView.animate().setDuration(200).translationY(miniPlayerHeight)
                        stickyAdsLayout.animate().setDuration(200)
                            .translationY(miniPlayerHeight - bottomSheetBehavior.peekHeight)
                        stickyComponent.run {
                            StickyAdManager.stickyOffset = 0f
                        }
                    }
                }

                is HomeEvent.TritonSyncBanner -> {
                    // Each cue restarts the cycle at LOADING. When the delay in milliseconds ends,
                    // the banner slides out only if callback c has marked it SHOWING by then;
                    // otherwise this timer does nothing.
                    with(tritonSyncBanner) {
                        bannerState = BannerState.LOADING
                        g(transition.cuePoint)
                        postDelayed({
                            if (bannerState == BannerState.SHOWING) {
                                bannerState = BannerState.HIDING
                                // Slides down by its own height, then the banner is cleared.
                                animate().translationY(height.toFloat()).setListener(BannerAnimatorListener(this)).start()
                            }
                        }, transition.duration)
                    }
                }

                is HomeEvent.DeployAlternativeHome -> {
                    // finish() removes this activity from the back stack, so back from the
                    // alternative home does not return here.
                    if (transition.showAltHome) {
                        navigator.navigate<AlternativeHomeActivity>()
                        finish()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The banner moves from INIT to LOADING on a cue, to SHOWING in callback c, and to HIDING when
     * the timer ends. INIT is only the starting value.
     */
    enum class BannerState {
        INIT, LOADING, SHOWING, HIDING
    }

    /**
     * Read and written by the banner listener, the cue handler and the delayed hide.
     */
    private var bannerState = BannerState.INIT

    override fun showVideo(entry: VideoPlayerViewEntry.Item) {
        // Video entries open CarModeActivity, which receives the entry as its navigation argument.
        navigator.navigate<CarModeActivity>(entry)
    }

    /* Profile */
    override fun navigateToLogin(fragment: PersonalDataFragment) {
        // Logging in replaces this home, because finish() closes it once the login screen is
        // requested.
        navigator.navigate<LoginActivity>(LoginEntry.OnLogin(false))
        finish()
    }

    override fun onBackRequested(fragment: RadioStationFragment) {
        // Back from radio station selection restarts the flow through LansaZaActivity and
        // closes this home.
        navigator.navigate(NavigationRequest(LansaZaActivity::class.java, null))
        finish()
    }

    override fun onMyDataAction() {
        navigator.navigate(NavigationRequest(UserAvatarActivity::class.java, null))
    }

    /* Live */
    override fun onHidden(fragment: LiveFragment) {
        // Paired with onShown: the player and the menu are hidden and shown together when the live
        // fragment reports its visibility.
        binding.playerView.setVisible(false, false)
        binding.menuView.setVisible(false, false)
    }

    override fun onShown(fragment: LiveFragment) {
        binding.playerView.setVisible(true, false)
        binding.menuView.setVisible(true, false)
    }

    /* Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(binding) {
            with(tritonSyncBanner) {
                // Banner size 300x250
                if (f != 300 || g != 250) {
                    // Only changes the size if it differs. The layout params are rebuilt as 300
                    // and 250 scaled by b and rounded to the nearest whole number by adding 0.5
                    // before truncating. For example, b = 2.625 gives 788 by 656, and the params
                    // are centred.
                    f = 300
                    g = 250
                    j = FrameLayout.LayoutParams((300 * b + 0.5f).toInt(), (250 * b + 0.5f).toInt(), Gravity.CENTER)
                }
                // Banner offset 0,0
                if (h != 0 || i != 0) {
                    h = 0
                    i = 0
                    k = null
                }
            }
        }
        /* Profile - music preferences */
        profileViewModel.run {
            // Listen to database
            getProfileReference().run {
                // The listener is attached before listening starts so no update is missed.
                // onDestroy undoes both steps in reverse order.
                setListener(profileListener)
                startListening()
            }
            // Registers this activity as the FavouritesView. onDestroy calls clearCallbacks on the
            // same view model.
            registerInterest(this@HomeActivity)
        }
        votesViewModel.run {
            // Listen to database
            getVotesReference().run {
                setListener(voteDataListener)
                startListening()
            }
        }
        /* Notification permission status */
        homeViewModel.run {
            // The permission state is read and sent again on every onCreate, including each time
            // the activity is recreated.
            val isAcceptedNotification = ContextCompat.checkSelfPermission(this@HomeActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            sendDefaultEvent(isAcceptedNotification)
        }
    }

    /**
     * Deep link mechanism
     */
    // Deep link handling
    fun handleDeepLink(intent: Intent) {
        if (pendingDeepLink) {
            intent.extras?.getString("deeplink")?.let {
                when {
                    // Only "audio?" links are acted on, bare or with the scheme the push forwards.
                    // The value is the text between the first and second '=': "audio?id=123" gives
                    // "123", and "audio?id=1=2" gives "1". A link with no '=' is ignored.
                    it.substringAfter("://").startsWith("audio?") -> {
                        with(homeViewModel) {
                            it.split("=").getOrNull(1)?.let { param ->
                                onDeepLinkValueReceived(param)
                            }
                        }
                    }
                }
            }
            intent.data

            // The flag is cleared whether or not a link was found or matched, so a later Init
            // render does not process the same intent again.
            pendingDeepLink = false
        }
    }

    // Called when the activity is already launched
    override fun onNewIntent(intent: Intent?) {
        // A null intent is ignored. Otherwise the flag is set again and the new intent is
        // processed at once, without waiting for a state render.
        super.onNewIntent(intent)
        intent?.let {
            pendingDeepLink = true
            handleDeepLink(intent)
        }
    }

    /**
     * super.onDestroy() runs first, then the cleanup. On the banner, the object in n.b is
     * cancelled and cleared, e is set, and m is removed, destroyed and cleared, each only when
     * present. The profile and votes listeners are removed before listening stops, which mirrors
     * onCreate.
     */
    override fun onDestroy() = super.onDestroy().run {
        with(binding) {
            val banner = tritonSyncBanner
            val task = banner.n.b
            if (task != null) {
                task.cancel(true)
                banner.n.b = null
            }
            banner.e = true
            val webView = banner.m
            if (webView != null) {
                banner.removeView(webView)
                banner.m?.destroy()
                banner.m = null
            }
        }
        profileViewModel.run {
            getProfileReference().run {
                removeListener()
                stopListening()
            }
            clearCallbacks()
        }
        with(votesViewModel) {
            getVotesReference().run {
                removeListener()
                stopListening()
            }
            clearCallbacks()
        }
    }

    /**
     * Passes pause to the banner's m when present; onResume does the same for resume.
     */
    override fun onPause() = super.onPause().also {
        binding.tritonSyncBanner.m?.onPause()
        l5.n_2.a()
    }

    override fun onResume() = super.onResume().also {
        binding.tritonSyncBanner.m?.onResume()
        // Runs only while l5.p1_2.d is false; each resume then submits a new l5.m_2 built with
        // this activity.
        if (!l5.p1_2.d) {
            l5.p1_2.g().execute(l5.m_2(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request codes 101 and 102 are handled, and every other result stops after super.
        if (requestCode !in listOf(102, 101)) return

        val playerController = homeViewModel.playerController

        when (requestCode) {
            101 -> {
                with(playerController) {
                    // The loading dialog is dismissed before anything else, so it closes even if
                    // appleMusicAuth is null and nothing more happens.
                    loadingDialog.dismiss()

                    if (appleMusicAuth != null) {
                        // The result is built from whichever extra is present. A token extra wins,
                        // then an error code, and that code defaults to UNKNOWN's when it cannot
                        // be read. Missing data, or neither extra, gives UNKNOWN.
                        val tokenResult: c7.b_2 = data?.run {
                            when {
                                hasExtra("music_user_token") -> {
                                    c7.b_2(data.getStringExtra("music_user_token"))
                                }

                                hasExtra("music_user_token_error") -> c7.b_2(
                                    c7.a_2.getErrorFromValue(
                                        data.getIntExtra(
                                            "music_user_token_error",
                                            c7.a_2.UNKNOWN.errorCode
                                        )
                                    )
                                )
                                else -> c7.b_2(c7.a_2.UNKNOWN)
                            }
                        } ?: c7.b_2(c7.a_2.UNKNOWN)

                        // When b is true the error dialog is shown and stateListener gets Empty.
                        // Otherwise a is saved under "apple_music_user_token", a linking event is
                        // sent, and the success dialog is shown.
                        if (tokenResult.b) {
                            activity?.run {
                                JaldaTraErrorDialog().also {
                                    it.show(
                                        supportFragmentManager,
                                        "error_platform_linking"
                                    )
                                }
                            }
                            stateListener.send(PlatformEvent.Empty)
                        } else {
                            SharedPrefs.put(
                                preferences.sharedPreferences,
                                "apple_music_user_token",
                                tokenResult.a
                            )
                            val params = analytics.getDefaultParams("vincular_plataforma_externa")
                            params["nordetor.plataformaexterna"] = "apple_music"
                            AnalyticsManager.sendEvent("vincular_plataforma_externa", params)
                            activity?.run {
                                PlatformLinkinSuccessFragment(
                                    PlatformLinkinSuccessViewEntry.Success(
                                        "Apple Music",
                                        R.drawable.group_4
                                    )
                                ).also {
                                    it.show(
                                        supportFragmentManager,
                                        "success_platform_linking"
                                    )
                                }
                            }
                        }
                    }
                }
            }

            102 -> {
                with(playerController.spotifyManager) {
                    getLoadingDialog().dismiss()

                    // The response is read from the bundle only when the result is RESULT_OK. A
                    // cancelled result, or a missing bundle or parcel, becomes
                    // AuthorizationResponse.fromUri(null), which does not take the TOKEN branch.
                    val response =
                        if (resultCode == Activity.RESULT_OK) {
                            data?.getBundleExtra("EXTRA_AUTH_RESPONSE")
                                ?.getParcelable<AuthorizationResponse>("response")
                                ?: AuthorizationResponse.fromUri(null)
                        } else AuthorizationResponse.fromUri(null)

                    when {
                        102 == requestCode && response.type == AuthorizationResponse.Type.TOKEN -> {
                            // A token alone is not enough. The link counts as made only when
                            // capabilities report on-demand playback, and null capabilities take
                            // the error branch, just as a non-token response does.
                            if (capabilities?.canPlayOnDemand == true) {
                                SharedPrefs.put(
                                    preferences.sharedPreferences,
                                    "spotify_user_token",
                                    response.accessToken
                                )

                                // When the link came from a play request, the success dialog is
                                // skipped and musicList plays instead, if there is one.
                                if (!playAfterConnect) {
                                    activity?.let {
                                        PlatformLinkinSuccessFragment(
                                            PlatformLinkinSuccessViewEntry.Success(
                                                "Spotify",
                                                R.drawable.syncronized_spotify
                                            )
                                        ).show(
                                            it.supportFragmentManager,
                                            "success_platform_linking"
                                        )
                                    }
                                }
                                val params = analyticsManager.getDefaultParams("vincular_plataforma_externa")
                                params["nordetor.plataformaexterna"] = "spotify"
                                AnalyticsManager.sendEvent("vincular_plataforma_externa", params)
                                if (playAfterConnect) {
                                    musicList?.let {
                                        play(it)
                                    }
                                }
                            } else {
                                activity?.let { JaldaTraErrorDialog().show(it.supportFragmentManager, "error_platform_linking") }
                                errorListener?.send(ErrorState.Empty)
                            }
                        }
                        else -> {
                            activity?.let { JaldaTraErrorDialog().show(it.supportFragmentManager, "error_platform_linking") }
                            errorListener?.send(ErrorState.Empty)
                        }
                    }
                    // Cleared after every 102 result, success or error, so a later link from
                    // settings shows its dialog again.
                    playAfterConnect = false
                }
            }
        }
    }

    /**
     * The dialog is shown on the current destination's child fragment manager, with an empty title
     * and the tag "favorites_limit". If there is no nav host fragment, nothing is shown.
     */
    fun showFavoritesLimitDialog(message: String) {
        getNavHostChildFragment()?.childFragmentManager?.let {
            MessageDialogFragment(
                "",
                message,
                getString(R.string.general_accept),
                ContextCompat.getDrawable(applicationContext, R.drawable.ic_group_9)
            ).show(it, "favorites_limit")
        }
    }

    /**
     * The three limit messages differ only in their string resource. Each one inserts the current
     * remote-config limit as text, for example "50" when the limit is 50.
     */
    override fun showFavoriteLimitReached() {
        val message = getString(
            R.string.fav_limit_reached,
            remoteConfigViewModel.getFavoriteLimit().toString()
        )
        showFavoritesLimitDialog(message)
    }

    override fun showFavoriteLimitWarning() {
        val message = getString(
            R.string.fav_limit_warning,
            remoteConfigViewModel.getFavoriteLimit().toString()
        )
        showFavoritesLimitDialog(message)
    }

    override fun showFavoriteLimitExceeded() {
        val message = getString(
            R.string.fav_limit_exceeded,
            remoteConfigViewModel.getFavoriteLimit().toString()
        )
        showFavoritesLimitDialog(message)
    }

    override fun loadHomeAd() {
        // Autoplay counts as on when it was never set. In that case the ad is raised above both
        // the menu and the mini player, for example 56 + 64 = 120 px; otherwise it sits at 56 px,
        // above the menu only.
        val autoplay = homeViewModel.settings.preferences.sharedPreferences
            .getBoolean("autoplay", true)
        val offsetY = if (autoplay) {
            (
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height) +
                    resources.getDimensionPixelSize(R.dimen.mini_player_height)
                ).toFloat()
        } else {
            (resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)).toFloat()
        }
        StickyAdManager.stickyOffset = offsetY
        // The fallback is written back into the field, so trackHomePageView uses the same unit.
        if (homeAdUnit.isEmpty()) {
            homeAdUnit = "/AD_NETWORK_ID/app/android/home"
        }
        StickyAdManager.showSticky(binding.stickyComponent, homeAdUnit)
    }

    /**
     * Same offset rule as loadHomeAd; only the ad unit and its fallback differ.
     */
    override fun loadMusicAd() {
        val autoplay = homeViewModel.settings.preferences.sharedPreferences
            .getBoolean("autoplay", true)
        val offsetY = if (autoplay) {
            (
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height) +
                    resources.getDimensionPixelSize(R.dimen.mini_player_height)
                ).toFloat()
        } else {
            (resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)).toFloat()
        }
        StickyAdManager.stickyOffset = offsetY
        if (musicAdUnit.isEmpty()) {
            musicAdUnit = "/AD_NETWORK_ID/app/android/musica"
        }
        StickyAdManager.showSticky(binding.stickyComponent, musicAdUnit)
    }

    /**
     * Same offset rule as loadHomeAd, using the podcast unit and its fallback.
     */
    override fun loadPodcastAd() {
        val autoplay = homeViewModel.settings.preferences.sharedPreferences
            .getBoolean("autoplay", true)

        val offsetY = if (autoplay) {
            (
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height) +
                    resources.getDimensionPixelSize(R.dimen.mini_player_height)
                ).toFloat()
        } else {
            (resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)).toFloat()
        }

        StickyAdManager.stickyOffset = offsetY
        if (podcastAdUnit.isEmpty()) {
            podcastAdUnit = "/AD_NETWORK_ID/app/android/podcast"
        }
        StickyAdManager.showSticky(binding.stickyComponent, podcastAdUnit)
    }

    override fun onBackPressed() {
        with(bottomSheetBehavior) {
            // An expanded player takes the back press first and collapses, without the fragment or
            // the activity seeing it.
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
            // Fragments that do not implement BackPressHandler, or a missing nav host, go straight
            // to the default behavior.
            val currentFragment = getNavHostChildFragment() as? BackPressHandler
            // Let the current fragment consume the back press first
            if (currentFragment != null && currentFragment.isReady()) {
                return
            }

            // Otherwise fall back to the default behavior
            super.onBackPressed()
        }
    }

    override fun onFragmentReady(fragment: MaximizedPlayerFragment) {
        // The sheet is collapsed as soon as the maximized player reports it is ready.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun trackHomePageView() {
        // The flag is shared by all three track methods, so only the first page view of any kind
        // is skipped. For example, home followed by music tracks only music.
        if (!skipFirstTracking) AdManager.trackPageView(this@HomeActivity, homeAdUnit)
        skipFirstTracking = false
    }

    override fun trackMusicPageView() {
        if (!skipFirstTracking) AdManager.trackPageView(this@HomeActivity, musicAdUnit)
        skipFirstTracking = false
    }

    override fun trackPodcastPageView() {
        if (!skipFirstTracking) AdManager.trackPageView(this@HomeActivity, podcastAdUnit)
        skipFirstTracking = false
    }

    /**
     * Reports whether the player is currently shown, as last set by HomeEvent.ShowBottomSheet.
     */
    override fun onBackPressed2() = playerVisible
}
