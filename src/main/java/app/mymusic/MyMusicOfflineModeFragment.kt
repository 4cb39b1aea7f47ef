/*
 * Shows the user's favourite songs, videos and playlists, and turns taps into context dialogs,
 * favourite toggles, shares and navigation. Clicks and menu taps do not navigate directly. They
 * fill a selection object from the ViewModel and post it to `transitionLiveData`, and
 * `handleTransition` later turns it into a navigation call. Sharing takes two steps:
 * `onShareRequested` saves the text and image, then requests a permission, and
 * `onPermissionsGranted` uses the saved values once the request code comes back.
 */
package app.mymusic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import app.base.BaseFragment
import app.base.BaseViewModel
import app.base.FavouritesManager
import app.databinding.MyMusicFragmentBinding
import app.listeners2.PlayerController
import app.profile.mymusic.MyMusicTransition
import app.profile.mymusic.MyMusicAdapter
import app.ui2.UiHelpers
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import app.contextual.ContextualOption
import directions.TypePlaylistHandler
import directions.VideoPlayerDirection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import media.MediaItem
import navigation.NavigationHelper
import tracking.MusicAnalytics
import java.util.Locale

class MyMusicOfflineModeFragment : BaseFragment<MyMusicFragmentBinding, MyMusicViewModel, MyMusicState, MyMusicTransition>(), MyMusicAdapter.SongActionListener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = MyMusicViewModel::class)
    }
    private val favourites by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FavouritesManager>()
    }
    /**
     * Text and image saved by `onShareRequested` and read later in `onPermissionsGranted`; a
     * second share request made before the grant arrives replaces the first one's values.
     */
    private var imageShare = ""
    private var textShare = ""
    private val notifications by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<PlayerController>()
    }

    /**
     * Audio items open the video player as a `Song` entry, while video items are wrapped as
     * `Video` with an empty second argument in `handleTransition`.
     */
    private val music: (MediaItem.AudioItem) -> NavDirections = { VideoPlayerDirection(VideoPlayerViewEntry.Song(it)) }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MyMusicFragmentBinding = MyMusicFragmentBinding::inflate


    override fun setupView() {
    }

    override fun setupListeners() {
    }

    override fun renderState(state: MyMusicState) {
        when (state) {
            is MyMusicState.Loaded -> {
                binding?.clMusicEmptyState?.visibility = View.VISIBLE
                binding?.evMyMusicList?.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Receives the selections posted by `postPlaylistTransition` and `postItemTransition`. Item
     * types other than video and audio, and playlist selections whose type is not `PLAYLIST`,
     * cause no navigation.
     */
    override fun handleTransition(transition: MyMusicTransition) {
        when (transition) {
            is MyMusicTransition.PlaylistSelected -> transition.item?.let {
                when (transition.type) {
                    // Only this branch logs analytics, using the selected item's title, before
                    // navigating to the playlist screen.
                    MyMusicViewModel.PLAYLIST -> {
                        analytics.logItemTitle(it)
                        NavigationHelper.findNavController(this).navigate(TypePlaylistHandler(TypePlaylistViewEntry.ItemViewEntry(it)))
                    }
                    else -> {
                    }
                }
            }
            is MyMusicTransition.ItemSelected -> transition.item?.let {
                when (it) {
                    is MediaItem.VideoItem -> NavigationHelper.findNavController(this).navigate(VideoPlayerDirection(VideoPlayerViewEntry.Video(it, "")))
                    is MediaItem.AudioItem -> NavigationHelper.findNavController(this).navigate(music(it))
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Reuses the single `PlaylistSelected` instance held by the ViewModel's lazy property: it is
     * mutated and posted again on every call. Only the `PLAYLIST` type posts anything; calls with
     * `AUDIO` or `VIDEO` return with no effect.
     */
    private fun postPlaylistTransition(item: MediaItem, type: String) {
        if (type == MyMusicViewModel.PLAYLIST)
            viewModel.transitionLiveData.postValue(viewModel.playlistTransitionLazy.value.also { transition ->
                transition.item = item
                transition.type = type
            })
    }

    /**
     * Like the playlist version, this mutates and reposts the one shared `ItemSelected` object, so
     * an observer that keeps an earlier value sees the newest item in it.
     */
    private fun postItemTransition(itemsViewEntity: MediaItem) {
        viewModel.transitionLiveData.postValue(viewModel.itemTransitionLazy.value.also { transition ->
            transition.item = itemsViewEntity
        })
    }

    /**
     * Chooses a dialog entry, an option set and a fragment tag from the item type. For example, an
     * `AudioItem` gets the "song" entry with three options and the tag "audios_list", while a
     * playlist or video gets two options. Any other item type returns before a dialog is created.
     */
    override fun onItemClick(item: MediaItem) {
        val (dialog, tag) = when (item) {
            is MediaItem.PlaylistItem -> ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(item, buildOptions(false), "allplaylist") to "playlist_list"
            is MediaItem.AudioItem -> ContextualPlaylistDialogViewEntry.ItemEntry(item, buildOptions(true), "song") to "audios_list"
            is MediaItem.VideoItem -> ContextualPlaylistDialogViewEntry.ItemVideoEntry(item, buildOptions(false), "video") to "videos_list"
            else -> return
        }
        ContextualPlaylistDialogFragment(dialog).also {
            navigator.dialog(it, tag)
        }
    }

    override fun onItemActionRequested(option: ContextualOption, item: MediaItem, dialog: ContextualPlaylistDialogFragment, isInAppShare: Boolean) {
        // The dialog is dismissed first for every option, including types that fall through the
        // `when` with no other action.
        dialog.dismiss()
        when (option.type) {
            // Watching a video does not navigate here; it posts an `ItemSelected`, which
            // `handleTransition` then turns into a player navigation.
            STREAM_VIDEO -> when (item) {
                is MediaItem.VideoItem, is MediaItem.AudioItem -> postItemTransition(item)
                else -> {}
            }
            OPTION_FAVOURITE -> {
                // The toast relies on the returned flag: true selects the "added" message and
                // false the "removed" message.
                val isFav = favourites.toggleFavourite(item)
                val message = when {
                    isFav -> resources.getString(R.string.alert_added_to_fav)
                    else -> resources.getString(R.string.alert_removed_from_fav)
                }
                UiHelpers.showCustomToast(this, message)
            }
        }
    }

    override fun onItemMenu(item: MediaItem) {
        when (item) {
            is MediaItem.PlaylistItem -> postPlaylistTransition(item, MyMusicViewModel.PLAYLIST)
            is MediaItem.AudioItem -> {
                postPlaylistTransition(item, AUDIO)
                // Lowercasing with `Locale.ROOT` keeps the comparison with "pm" independent of the
                // device language. Only audio items that match are logged and opened in the
                // player, after the playlist call with `AUDIO`, which does nothing.
                if (item.firebaseDestination.lowercase(Locale.ROOT) == PM) {
                    MusicAnalytics.logTapModeGrp(item, viewModel.getSharedPreferences.getUserIdNordetor() ?: "")
                    postItemTransition(item)
                }
            }
            is MediaItem.VideoItem -> {
                postPlaylistTransition(item, VIDEO)
                postItemTransition(item)
            }
            else -> {
            }
        }
    }

    override fun onPlaylistItemPicked(item: MediaItem) {
    }

    /**
     * Saving the values before the permission request matters, because the share itself runs only
     * in the permission callback.
     */
    override fun onShareRequested(textShare: String, imageShare: String) {
        this.imageShare = imageShare
        this.textShare = textShare
        permissionsHelper.requestPermissions(SHARE_PERMISSION_REQUEST_CODE, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            // The share runs in a coroutine, and only if the fragment still has a context when it
            // runs; request codes other than the share code are ignored.
            SHARE_PERMISSION_REQUEST_CODE -> GlobalScope.launch {
                context?.let { UiHelpers.shareImage(it, imageShare, textShare) }
            }
            else -> {
            }
        }
    }

    /**
     * Options keep a fixed order: favourite, then watch video (only when `showVideo` is true),
     * then share. So a call with true yields three entries and a call with false yields two.
     */
    private fun buildOptions(showVideo: Boolean): ArrayList<ContextualOption> {
        val options = arrayListOf<ContextualOption>().apply {
            add(ContextualOption(R.drawable.ic_corazon_selected, getString(R.string.title_fav_selected), OPTION_FAVOURITE))
            if (showVideo) {
                add(ContextualOption(R.drawable.ic_seevideo, getString(R.string.title_watch_video), STREAM_VIDEO))
            }
            add(ContextualOption(R.drawable.ic_compartir, getString(R.string.title_share), OPTION_SHARE))
        }
        return options
    }

    companion object {
        private const val PM = "pm"
        private const val AUDIO = "audio"
        private const val VIDEO = "video"
        private const val STREAM_VIDEO = "watch_video"
        private const val OPTION_FAVOURITE = "fav"
        private const val OPTION_SHARE = "share"

        private const val SHARE_PERMISSION_REQUEST_CODE = 1
    }
}
