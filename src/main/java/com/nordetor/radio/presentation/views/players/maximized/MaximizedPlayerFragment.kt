/*
 * Renders the full-screen player from the PlayerState values that MaximizedPlayerViewModel emits,
 * and wires the controls to click handlers, the seek bar and the contextual playlist dialog.
 * renderState copies title, artwork, progress, playback and streaming badges into the binding. It
 * then acts on one-shot flags on the state (share, add to playlist, vote result) and clears each
 * flag after acting on it. A share with an image goes through a storage permission request, and
 * onPermissionsGranted later sends the stored shareImage and shareText; a text-only share opens a
 * chooser at once. Navigation events arrive through handleTransition as PlayerState2, and video
 * requests go to the host context when it implements Listener.
 */
package com.nordetor.radio.presentation.views.players.maximized

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import animation.applyLoadingAnimation
import app.base.BaseFragment
import app.base.FavouritesManager
import app.base.VoteCacheHolder
import coil.Coil
import coil.load
import com.google.android.gms.internal.ads.xl2
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import app.clicklisteners.ClickHandler as ContextualMenuClickListener
import app.clicklisteners.ActionClickHandler as FavouriteClickListener
import app.ui.listeners2.CountrySelectionClickListener as PauseClickListener
import app.ui.listeners2.PlayerControlClickListener
import app.databinding.MaximizedPlayerFragmentBinding
import directions.VideoPlayerDirection
import app.ui2.UiHelpers.shareImage as shareImageWithText
import app.ui2.UiHelpers.showCustomToast
import app.ui.listeners.ViewClickListener as FollowClickListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.login.FragmentClickListener as CollapseClickListener
import app.ui.login.LoginRationaleDialog
import mappers.MediaItemMapper
import media.MediaItem
import media.MediaItem.AudioItem
import media.MediaItem.ItemsStreamingViewEntity
import media.MediaItem.PlaylistItem
import media.MediaItem.VideoItem
import app.contextual.ContextualOption
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.ControlStyle
import player.DismissClickListener
import player.PlaybackState
import player.StreamingService
import app.player.click.ScreenClickListener
import app.jaldatra.JaldaTraClickHandler as ReverseClickListener
import app.ui.player.FragmentClickListener
import reflect.getFullName
import app.ui.clicks.VideoClickListener as VoteClickListener
import kotlin.LazyThreadSafetyMode

/**
 * Acts as its own seek bar listener and as the listener of the contextual playlist dialogs it
 * opens, so option picks and share requests from those dialogs come back to this fragment.
 */
class MaximizedPlayerFragment : BaseFragment<MaximizedPlayerFragmentBinding, MaximizedPlayerViewModel, PlayerState, PlayerState2>(), SeekBar.OnSeekBarChangeListener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    /**
     * Callbacks to the host; onAttach sets listener only when the attached Context implements this
     * interface, otherwise listener stays null and every call through it is skipped.
     */
    interface Listener {
        fun showVideo(item: VideoPlayerViewEntry.Item)
        fun onFragmentReady(userPlayer: MaximizedPlayerFragment)
    }

    /**
     * Resolved from Koin on first access; LazyThreadSafetyMode.NONE does no synchronization, so it
     * must only be touched from one thread, the main thread here. Read only by the "fav" option in
     * onItemActionRequested.
     */
    private val userManager: FavouritesManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FavouritesManager>()
    }

    /**
     * Handed to the vote button in renderState whenever voting or favourites are enabled.
     */
    private val votesManager: VoteCacheHolder by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<VoteCacheHolder>()
    }

    /**
     * Item list from the last Content state; sent along with an AudioItem when navigating to the
     * video player, so the destination receives the surrounding list too.
     */
    private var items = emptyList<MediaItem>()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MaximizedPlayerFragmentBinding = MaximizedPlayerFragmentBinding::inflate

    override val viewModel: MaximizedPlayerViewModel by viewModel()

    /**
     * True while the user drags the seek bar; renderState skips progress updates then, so playback
     * ticks don't pull the thumb away from the finger.
     */
    private var seeking = false
    /**
     * Filled either by the share branch of renderState or by onShareRequested, and read later in
     * onPermissionsGranted, so both fields must be set before the permission request goes out.
     */
    private var shareImage = ""
    private var shareText = ""
    /**
     * Copied from each Content state; it decides whether podcast items get the "fav" option in the
     * contextual dialog.
     */
    private var canVote: Boolean = false

    var listener: Listener? = null

    /**
     * Returns early while no view binding exists. The integer given to several listeners selects
     * behaviour inside those classes; the vote listener also receives the binding itself.
     */
    override fun setupListeners() {
        val binding = this.binding ?: return
        binding.maxPlayerCollapseIv.setOnClickListener(CollapseClickListener(this, 3))
        binding.maxPlayerPlayIv.setOnClickListener(PlayClickListener(this))
        binding.maxPlayerPauseIv.setOnClickListener(PauseClickListener(this, 1))
        binding.maxPlayerSeekBar.setOnSeekBarChangeListener(this)
        binding.maxPlayerPreviousIv.setOnClickListener(PlayerControlClickListener(this, 1))
        binding.maxPlayerNextIv.setOnClickListener(FragmentClickListener(this, 1))
        binding.maxPlayerReverseIv.setOnClickListener(ReverseClickListener(this, 1))
        binding.maxPlayerAdvanceIv.setOnClickListener(ScreenClickListener(this, 1))
        binding.ivContextualMenu.setOnClickListener(ContextualMenuClickListener(this, 2))
        binding.maxPlayerFavouriteIv.setOnClickListener(FavouriteClickListener(this, 2))
        binding.maxPlayerFollowBtn.binding.buttonFavourite.setOnClickListener(FollowClickListener(this, 1))
        binding.maxPlayerShareIv.setOnClickListener(PlayerClickListener(this, 0))
        binding.maxPlayerVoteBtn.binding.buttonVote.setOnClickListener(VoteClickListener(1, binding, this))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Starts the animation on both spinners once; renderState only toggles their visibility
     * afterwards.
     */
    override fun setupView(){
        val binding = this.binding ?: return
        binding.maxPlayerLoadingIv.applyLoadingAnimation()
        binding.maxVotedLoadingIv.applyLoadingAnimation()
    }

    /**
     * Refreshes the station label on every resume, since the selection may change while the
     * fragment is paused.
     */
    override fun onResume() {
        super.onResume()
        binding?.stationNameTV?.let { stationNameTv ->
            val stationsRepository = viewModel.stationsRepository
            // Prefers the selected station's name; a null station or null name gives an empty
            // string, which triggers the fallback below.
            var stationName = stationsRepository.stationPreferences.getSelectedStation()?.name ?: ""
            // Falls back to the station name stored in the preferences
            if (stationName.isEmpty()) {
                // A missing preference also ends up as an empty label rather than null.
                stationName = stationsRepository.stationPreferences.preferences.getString("selectedStation", "") ?: ""
            }
            stationNameTv.text = stationName
        }
    }

    /**
     * Draws only Content states and ignores all others. Besides updating views it writes back into
     * the state object (favourite, favouriteChanged, controlStyle, voteVisible and the one-shot
     * flags), so rendering the same instance again won't repeat a share or a dialog.
     */
    override fun renderState(state: PlayerState) {
        when (state) {
            is PlayerState.Content -> {
                val binding = this.binding ?: return
                // INVISIBLE hides the subtitle for streaming entities but keeps its space in the
                // layout.
                binding.maxPlayerText2Tv.visibility =
                    if (state.item is ItemsStreamingViewEntity) View.INVISIBLE
                    else View.VISIBLE
                binding.maxPlayerText1Tv.text = state.title
                binding.maxPlayerText2Tv.text = state.subtitle
                binding.maxPlayerText3Tv.text = state.text3
                binding.maxPlayerText4Tv.text = state.text4
                val coverImage = binding.maxPlayerCoverIv
                // An empty URL shows the bundled drawable directly; otherwise Coil loads the URL
                // and shows that drawable as a placeholder meanwhile.
                if(state.imageUrl.isNotEmpty()){
                    coverImage.load(state.imageUrl, Coil.imageLoader(coverImage.context)) {
                        placeholder(R.drawable.initial_los_cuarenta_icon)
                    }
                }
                else {
                    coverImage.setImageResource(R.drawable.initial_los_cuarenta_icon)
                }
                // duration is a Long; the seek bar max is its toInt value, which keeps only the
                // low 32 bits, so progress and duration must share units that fit in an Int.
                val duration = state.duration
                binding.maxPlayerDurationTv.text = xl2.j(duration)
                binding.maxPlayerSeekBar.max = duration.toInt()
                if (!seeking) {
                    binding.maxPlayerSeekBar.progress = state.progress
                }
                // Seek bar, position and duration text follow one flag, so they appear and vanish
                // together; GONE also removes them from the layout.
                binding.maxPlayerSeekBar.visibility =
                    if (state.progressVisible) View.VISIBLE else View.GONE
                binding.maxPlayerPositionTv.visibility =
                    if (state.progressVisible) View.VISIBLE else View.GONE
                binding.maxPlayerDurationTv.visibility =
                    if (state.progressVisible) View.VISIBLE else View.GONE
                // Exactly one of the play, pause and loading views is visible for each playback
                // state. LOADING also forces the contextual menu visible.
                when (state.playbackState) {
                    PlaybackState.PLAY -> {
                        binding.maxPlayerPlayIv.visibility = View.VISIBLE
                        binding.maxPlayerPauseIv.visibility = View.GONE
                        binding.maxPlayerLoadingIv.visibility = View.GONE
                    }
                    PlaybackState.PAUSE -> {
                        binding.maxPlayerPlayIv.visibility = View.GONE
                        binding.maxPlayerPauseIv.visibility = View.VISIBLE
                        binding.maxPlayerLoadingIv.visibility = View.GONE
                    }
                    PlaybackState.LOADING -> {
                        binding.maxPlayerPlayIv.visibility = View.GONE
                        binding.maxPlayerPauseIv.visibility = View.GONE
                        binding.maxPlayerLoadingIv.visibility = View.VISIBLE
                        binding.ivContextualMenu.visibility = View.VISIBLE
                    }
                }
                // TRITON hides both badges, while SPOTIFY and APPLE_MUSIC each show only their
                // own. INVISIBLE keeps the badge space, so the layout doesn't shift.
                when (state.streamingService) {
                    StreamingService.TRITON -> {
                        binding.maxPlayerLinkedToSpotifyIv.visibility = View.INVISIBLE
                        binding.maxPlayerLinkedToAppleIv.visibility = View.INVISIBLE
                    }
                    StreamingService.SPOTIFY -> {
                        binding.maxPlayerLinkedToSpotifyIv.visibility = View.VISIBLE
                        binding.maxPlayerLinkedToAppleIv.visibility = View.INVISIBLE
                    }
                    StreamingService.APPLE_MUSIC -> {
                        binding.maxPlayerLinkedToSpotifyIv.visibility = View.INVISIBLE
                        binding.maxPlayerLinkedToAppleIv.visibility = View.VISIBLE
                    }
                }
                // Advance and reverse share advanceVisible; previous and next share
                // previousVisible.
                binding.maxPlayerAdvanceIv.visibility =
                    if (state.advanceVisible) View.VISIBLE else View.GONE
                binding.maxPlayerReverseIv.visibility =
                    if (state.advanceVisible) View.VISIBLE else View.GONE
                binding.maxPlayerPreviousIv.visibility =
                    if (state.previousVisible) View.VISIBLE else View.GONE
                binding.maxPlayerNextIv.visibility =
                    if (state.previousVisible) View.VISIBLE else View.GONE
                binding.maxPlayerShareIv.visibility =
                    if (state.shareVisible) View.VISIBLE else View.GONE

                // Kept in fields because navigation and the contextual dialog read them after this
                // method returns.
                items = state.items
                canVote =  state.canVote

                // When either feature is on, the state's favourite flag is checked against
                // viewModel.isItemFavourite. A mismatch updates the state and sets
                // favouriteChanged, so the block below redraws with true. A match redraws the
                // current look at once, passing false.
                if(state.votingEnabled || state.favouriteEnabled) {
                    binding.maxPlayerVoteBtn.votesManager = votesManager
                    val item = state.item
                    if (item != null) {
                        if (state.favourite != viewModel.isItemFavourite(item)) {
                            state.favourite = viewModel.isItemFavourite(item)
                            state.favouriteChanged = true
                        } else if (state.favourite) {
                            binding.maxPlayerFavouriteIv.showFollowedState(false)
                            binding.maxPlayerFollowBtn.showFollowedState(false)
                        } else {
                            binding.maxPlayerFavouriteIv.showFollowState(false)
                            binding.maxPlayerFollowBtn.showFollowState(false)
                        }
                        // For a PlaylistItem, voted takes the result of applyVoteState on the vote
                        // button; any other item type sets it to false. showVoteResult reads it
                        // later in this render.
                        voted = (item as? MediaItem.PlaylistItem)?.let { playlistItem ->
                            binding.maxPlayerVoteBtn.applyVoteState(playlistItem)
                        } ?: false
                    } else {
                        // With no item both favourite controls are hidden, though
                        // updateFavouriteState(state.controlStyle) runs again below and decides
                        // the final visibility.
                        updateFavouriteState(ControlStyle.NONE)
                    }

                } else {
                    // With both features off the state is forced to NONE and the vote button is
                    // marked hidden, so the shared lines below hide those controls.
                    state.controlStyle = ControlStyle.NONE
                    state.voteVisible = false
                }

                when {
                    // Reached only after the mismatch branch above changed the flag; the follow
                    // button and icon are then redrawn with true.
                    state.favouriteChanged -> {
                        if (state.favourite) {
                            binding.maxPlayerFollowBtn.showFollowedState(true)
                            binding.maxPlayerFavouriteIv.showFollowedState(true)
                        } else {
                            binding.maxPlayerFollowBtn.showFollowState(true)
                            binding.maxPlayerFavouriteIv.showFollowState(true)
                        }
                    }
                }

                // Runs after all the branches above, so the state's controlStyle sets the final
                // visibility of the favourite icon and follow button.
                updateFavouriteState(state.controlStyle)
                binding.maxVotedLoadingIv.visibility = View.GONE
                binding.maxPlayerVoteBtn.visibility = if (state.voteVisible) View.VISIBLE else View.GONE

                when {
                    // Requires a non-null state.item, and a PlaylistItem for "song_40" and
                    // "podcast". Each type builds text from a string template plus a newline and
                    // the audio URL, and takes urlImg as the image; "song_40" also fills in the
                    // list position. For example an item with listPosition 3 yields the
                    // share_audio_los40 text with "3", then "\n", then urlAudio. Any other type
                    // keeps the previous shareText and shareImage.
                    state.shouldShare -> {
                        val item = state.item!!
                        when (state.type) {
                            "song_40" -> {
                                with(item as MediaItem.PlaylistItem) {
                                    shareText = resources.getString(R.string.share_audio_los40, titleItem, titlePrincipal, listPosition.toString())
                                    shareText = shareText.plus("\n").plus(urlAudio)
                                    shareImage = urlImg
                                }
                            }
                            "podcast" -> {
                                with(item as MediaItem.PlaylistItem) {
                                    shareText = resources.getString(R.string.share_audio, titleItem, titlePrincipal)
                                    shareText = shareText.plus("\n").plus(urlAudio)
                                    shareImage = urlImg
                                }
                            }
                            "song" -> {
                                if (item is MediaItem.AudioItem) {
                                    with(item) {
                                        shareText = resources.getString(R.string.share_audio, titleItem, titlePrincipal)
                                        shareText = shareText.plus("\n").plus(urlAudio)
                                        shareImage = urlImg
                                    }
                                } else if (item is MediaItem.PlaylistItem) {
                                    with(item) {
                                        shareText = resources.getString(R.string.share_audio, titleItem, titlePrincipal)
                                        shareText = shareText.plus("\n").plus(urlAudio)
                                        shareImage = urlImg
                                    }
                                }
                            }
                        }
                        when {
                            // A non-empty image defers the share to onPermissionsGranted under
                            // request code 1; otherwise a plain-text ACTION_SEND goes out through
                            // a chooser with no title.
                            shareImage.isNotEmpty() -> permissionHandler.requestPermissions(1, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                            else -> {
                                val sendIntent: Intent = Intent().apply {
                                    action = Intent.ACTION_SEND
                                    putExtra(Intent.EXTRA_TEXT, shareText)
                                    type = "text/plain"
                                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the share target as its own
                                    // document in the recents list.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                                }
                                val shareIntent = Intent.createChooser(sendIntent, null)
                                ContextCompat.startActivity(requireContext(), shareIntent, null)
                            }
                        }
                        // Cleared so the next render of this state object doesn't share again.
                        state.shouldShare = false
                    }
                }
                when {
                    // Requires a non-null item. Each supported subtype gets its matching dialog
                    // entry, and state.type serves as the option key and the dialog tag. The flag
                    // given to buildContextualOptions decides the "fav" option: votingEnabled for
                    // most types, but favouriteEnabled and not canVote for podcasts. Other types
                    // yield null and no dialog.
                    state.shouldAddToPlaylist -> {
                        val item = state.item!!
                        val playlistCache = state.type
                        when (item) {
                            is MediaItem.AudioItem -> ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemEntry(item, buildContextualOptions(playlistCache, state.votingEnabled), playlistCache))
                            is MediaItem.PlaylistItem -> ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(item, buildContextualOptions(playlistCache, state.votingEnabled), playlistCache))
                            is MediaItem.PodcastItem -> ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemPodcastEntry(item, buildContextualOptions(playlistCache, state.favouriteEnabled && !canVote), playlistCache))
                            is MediaItem.ItemsStreamingViewEntity -> ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemStreamingEntry(item, buildContextualOptions(playlistCache, state.votingEnabled), playlistCache))
                            else -> null
                        }?.let { dialog ->
                            navigator.showDialog(dialog, playlistCache)
                        }
                        state.shouldAddToPlaylist = false
                    }
                }
                when {
                    // For a "streaming" type in any letter case, the state's imageUrl is copied
                    // into the item's urlImg; nothing happens if the item isn't an
                    // ItemsStreamingViewEntity.
                    state.type.equals("streaming", ignoreCase = true) -> {
                        val streamingItem = state.item as? ItemsStreamingViewEntity
                        streamingItem?.urlImg = state.imageUrl
                    }
                }
                when {
                    // Only audio and playlist items show a result, using the voted value set
                    // earlier in this same render.
                    state.shouldShowVoteResult -> {
                        when (state.item) {
                            is AudioItem,
                            is PlaylistItem -> {
                                showVoteResult(voted)
                            }
                            else -> {}
                        }
                        state.shouldShowVoteResult = false
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Runs for user drags and for progress set by renderState alike, so the position label always
     * matches the thumb.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        binding?.maxPlayerPositionTv?.text = xl2.j(progress.toLong())
    }

    /**
     * Stops renderState from moving the thumb until the touch ends.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seeking = true
    }

    /**
     * The seek is sent once, with the final position at release; seeking is cleared even when
     * seekBar is null, so progress updates always resume.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.progress?.let { viewModel.playerController.seekTo(it) }
        seeking = false
    }

    /**
     * Idle opens the login rationale dialog with the view model's class name and fixed keys.
     * Content navigates to the video player: an AudioItem goes as a Song together with the stored
     * items, a VideoItem as a Video with an empty string. Null data and other types are ignored.
     */
    override fun handleTransition(transition: PlayerState2) {
        when (transition) {
            is PlayerState2.Idle -> navigator.showDialog(LoginRationaleDialog(viewModel::class.getFullName(), "FAV", "PERFILAPP"), "")
            is PlayerState2.Content -> {
                val item = transition.data
                if (item != null) {
                    when (item) {
                        is AudioItem -> {
                            findNavController().navigate(VideoPlayerDirection(VideoPlayerViewEntry.Song(item, items)))
                        }
                        is VideoItem -> {
                            findNavController().navigate(VideoPlayerDirection(VideoPlayerViewEntry.Video(item, "")))
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The dialog is dismissed first, whatever the option. "watch_video" publishes video and audio
     * items as they are and converts playlist items with MediaItemMapper first. "car_mode" goes to
     * the host, and "vote" shows the result passed in resultList2.
     */
    override fun onItemActionRequested(itemOption: ContextualOption, item: MediaItem, dialog: ContextualPlaylistDialogFragment, resultList2: Boolean) {
        dialog.dismiss()
        when (itemOption.type) {
            "watch_video" -> {
                if (item is VideoItem || item is AudioItem) {
                    viewModel.publishItem(item)
                } else if (item is PlaylistItem) {
                    viewModel.publishItem(MediaItemMapper.convert(item))
                }
            }
            "fav" -> {
                (item as? PlaylistItem)?.let {
                    // Destination "pm" in any case is looked up in its converted form; every other
                    // destination is looked up as the PlaylistItem itself. The toast text then
                    // follows whether userManager contains it.
                    val found = if (it.firebaseDestination.lowercase() == "pm") {
                        userManager.contains(MediaItemMapper.convert(it))
                    } else {
                        userManager.contains(it)
                    }
                    showFavouriteToast(found)
                }
            }
            "car_mode" -> listener?.showVideo(VideoPlayerViewEntry.Item(item))
            "vote" -> {
                when (item) {
                    is AudioItem,
                    is PlaylistItem -> {
                        showVoteResult(resultList2)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onPlaylistItemPicked(item: MediaItem) {
        listener?.showVideo(VideoPlayerViewEntry.Item(item))
    }

    /**
     * Stores both values before the request, since the grant callback reads these fields rather
     * than its arguments.
     */
    override fun onShareRequested(textShare: String, imageShare: String) {
        shareImage = imageShare
        shareText = textShare
        permissionHandler.requestPermissions(1, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    /**
     * Only request code 1 is handled. The share runs in a coroutine on GlobalScope, reads context
     * when it runs and is skipped if the fragment has been detached by then.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            1 -> {
                GlobalScope.launch {
                    context?.let { shareImageWithText(it, shareImage, shareText) }
                }
            }
        }
    }

    /**
     * Any host that doesn't implement Listener leaves listener null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
    }

    /**
     * Drops the host reference so it isn't kept after detach.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Set in renderState from the vote button state of PlaylistItems and read when a vote result
     * is shown.
     */
    var voted = false

    /**
     * NONE hides both favourite controls and leaves the contextual menu as it is. FAVOURITE also
     * hides both but shows the menu, IMAGE shows only the icon and BUTTON shows only the follow
     * button. Nothing happens without a binding.
     */
    private fun updateFavouriteState(style: ControlStyle) {
        val binding = this.binding ?: return
        when (style) {
            ControlStyle.NONE -> {
                binding.maxPlayerFavouriteIv.visibility = View.GONE
                binding.maxPlayerFollowBtn.visibility = View.GONE
            }
            ControlStyle.FAVOURITE -> {
                binding.maxPlayerFavouriteIv.visibility = View.GONE
                binding.maxPlayerFollowBtn.visibility = View.GONE
                binding.ivContextualMenu.visibility = View.VISIBLE
            }
            ControlStyle.IMAGE -> {
                binding.maxPlayerFavouriteIv.visibility = View.VISIBLE
                binding.maxPlayerFollowBtn.visibility = View.GONE
                binding.ivContextualMenu.visibility = View.VISIBLE
            }
            ControlStyle.BUTTON -> {
                binding.maxPlayerFavouriteIv.visibility = View.GONE
                binding.maxPlayerFollowBtn.visibility = View.VISIBLE
                binding.ivContextualMenu.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds options in a fixed order: vote (song_40 only), fav (when the flag is true and the
     * type isn't streaming), watch video (song_40, song, allplaylist), share (any type but
     * streaming), and car mode always.
     */
    private fun buildContextualOptions(
        playlistCache: String,
        isWatchVideoAvailable: Boolean
    ): ArrayList<ContextualOption> {
        val options = ArrayList<ContextualOption>()
        when (playlistCache) {
            "song_40" -> {
                // For example "song_40" with a true flag gives five entries: vote, fav,
                // watch_video, share and car_mode.
                options.add(
                    ContextualOption(
                        image = R.drawable.ic_vote,
                        description = getString(R.string.title_vote_selected),
                        type = "vote"
                    )
                )
            }
        }
        when {
            (isWatchVideoAvailable && (playlistCache != "streaming")) -> {
                options.add(
                    ContextualOption(
                        image = R.drawable.ic_addfav,
                        description = getString(R.string.title_fav_unselected),
                        type = "fav"
                    )
                )
            }
        }
        // "podcast" never gets watch_video, whatever the flag says.
        when (playlistCache) {
            "song_40",
            "song",
            "allplaylist" -> {
                options.add(
                    ContextualOption(
                        image = R.drawable.ic_seevideo,
                        description = getString(R.string.title_watch_video),
                        type = "watch_video"
                    )
                )
            }
        }
        // So "streaming" ends up with car_mode as its only option, whatever the flag.
        when (playlistCache) {
            "streaming" -> {}
            else -> {
                options.add(
                    ContextualOption(
                        image = R.drawable.ic_compartir,
                        description = getString(R.string.title_share),
                        type = "share"
                    )
                )
            }
        }
        // Added unconditionally, so the list is never empty.
        options.add(
            ContextualOption(
                image = R.drawable.icons_tab_car_mode,
                description = getString(R.string.car_mode),
                type = "car_mode"
            )
        )
        return options
    }

    /**
     * true shows an alert whose OK button dismisses it, skipped when no context is attached; false
     * shows a toast with the voted title string.
     */
    private fun showVoteResult(resultList: Boolean) {
        if (resultList) {
            context?.let {
                AlertDialog.Builder(it)
                    .setTitle(R.string.alert_voted_title)
                    .setMessage(R.string.alert_voted_message)
                    .setPositiveButton("OK", DismissClickListener())
                    .create()
                    .show()
            }
        } else {
            showCustomToast(getString(R.string.alert_voted_title))
        }
    }

    /**
     * found picks the "added" message and false the "removed" one.
     */
    private fun showFavouriteToast(found: Boolean) {
        val stringResId = when {
            found -> R.string.alert_added_to_fav
            else -> R.string.alert_removed_from_fav
        }
        showCustomToast(getString(stringResId))
    }

}
