/*
 * Shows the user's favourited songs, playlists and videos as three groups of an expandable list,
 * rebuilt each time the view model delivers a PlaylistContent state to restoreState. Tapping a row
 * opens a contextual dialog, whose chosen option comes back through onItemActionRequested. The row
 * menu either starts playback or posts a transition object to the view model's transitionLiveData,
 * and onTransition turns that object into navigation. Sharing stores the text and image, asks for
 * storage permission with request code 1, and shares only once onPermissionsGranted receives that
 * code. The lateinit music list is set by restoreState and must exist before the menu or
 * song-transition paths run.
 */
package app.profile.mymusic

import android.Manifest
import android.view.View
import androidx.lifecycle.b1_2
import app.base.BaseFragment
import app.base.FavouritesManager
import app.databinding.MyMusicFragmentBinding
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.ui.login.LoginRationaleDialog
import app.ui2.UiHelpers
import com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import app.contextual.ContextualOption
import model.MyMusicGroup
import directions.PlayerNavigation
import directions.PlaylistNavigation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mappers.toMusicTrack
import media.MediaItem
import navigation.NavigationHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import reflect.getFullName
import kotlin.LazyThreadSafetyMode

class MyMusicFragment :
    BaseFragment<MyMusicFragmentBinding, MyMusicViewModel, MediaPlaylist, MyMusicTransition>(),
    MyMusicAdapter.SongActionListener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    companion object {
        private const val INITIAL_REQUEST = 0
    }

    override val viewModel: MyMusicViewModel by viewModel()


    override fun getBindingInflater() = MyMusicFragmentBinding::inflate

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must not race with
     * another thread.
     */
    private val favouritesManager: FavouritesManager by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Stays false until the first non-empty state, after which the current adapter's groups are
     * replaced before a new adapter is set.
     */
    private var listInitialized = false

    /**
     * Assigned only in restoreState; onItemMenu's audio path and the song transition read it and
     * throw UninitializedPropertyAccessException if no PlaylistContent state has arrived yet.
     */
    private lateinit var music: List<MediaItem.AudioItem>

    override fun setupView() {
        // no special setup required
    }

    override fun setupListeners() {
        // no-op
    }

    override fun restoreState(state: MediaPlaylist) {
        // Any other state type leaves the screen unchanged.
        if (state is MediaPlaylist.PlaylistContent) {
            music = state.audios
            val playlist: List<MediaItem.PlaylistItem> = state.playlist
            val videos: List<MediaItem.VideoItem> = state.videos

            // Empty state needs all three lists empty, e.g. 0 songs and 2 playlists still shows
            // the list, with an empty songs group.
            if (
                music.isEmpty() && playlist.isEmpty() && videos.isEmpty()
            ) {
                setEmptyState(true)
            } else {
                binding?.run {
                    setEmptyState(false)

                    // Fixed group order with ids "1" songs, "2" playlists, "3" videos; the songs
                    // list is passed positionally, the others by named argument.
                    val userAudios = arrayListOf(
                        MyMusicGroup(
                            "1",
                            getString(R.string.profile_favourited_songs_title),
                            music
                        ),
                        MyMusicGroup(
                            "2",
                            getString(R.string.profile_favourited_playlists_title),
                            playlists = playlist
                        ),
                        MyMusicGroup(
                            "3",
                            getString(R.string.profile_favourited_videos_title),
                            videos = videos
                        )
                    )

                    evMyMusicList.run {
                        if (listInitialized) {
                            (expandableListAdapter as? MyMusicAdapter)?.run {
                                groups = userAudios
                                notifyDataSetChanged()
                            }
                        } else {
                            listInitialized = true
                        }
                        // A new adapter is attached on every state, with this fragment receiving
                        // its row callbacks.
                        setAdapter(MyMusicAdapter(favouritesManager, userAudios).apply {
                            listener = this@MyMusicFragment
                        })
                        setOnGroupClickListener(GroupClickListener())
                        // Expands every group so all three sections open after each refresh.
                        for (groupIndex in 0 until userAudios.size) {
                            expandGroup(groupIndex)
                        }
                    }
                }
            }
        }
    }

    private fun setEmptyState(emptyState: Boolean) {
        // Exactly one of the two views is visible; INVISIBLE keeps the hidden view's layout space.
        binding?.clMusicEmptyState?.visibility = if (emptyState) View.VISIBLE else View.INVISIBLE
        binding?.evMyMusicList?.visibility = if (!emptyState) View.VISIBLE else View.INVISIBLE
    }

    override fun onItemClick(item: MediaItem) {
        // Builds a pair of dialog entry and fragment tag per item type; only songs get the
        // watch_video option, and any other type yields null so no dialog is shown.
        when (item) {
            is MediaItem.PlaylistItem -> Pair(
                ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(
                    item,
                    buildShareOptions(false),
                    "allplaylist"
                ),
                "playlist_list"
            )
            is MediaItem.AudioItem -> Pair(
                ContextualPlaylistDialogViewEntry.ItemEntry(
                    item,
                    buildShareOptions(true),
                    "song"
                ),
                "audios_list"
            )
            is MediaItem.VideoItem -> Pair(
                ContextualPlaylistDialogViewEntry.ItemVideoEntry(
                    item,
                    buildShareOptions(false),
                    "video"
                ),
                "videos_list"
            )
            else -> null
        }?.run {
            navigator.showDialog(
                ContextualPlaylistDialogFragment(first),
                second
            )
        }
    }

    private fun buildShareOptions(
        shouldShowAddtoPlaylist: Boolean
    ): ArrayList<ContextualOption> {
        // Options appear in this order: favourite, optional watch video, share.
        val sheetOptions = ArrayList<ContextualOption>()
        sheetOptions.add(
            ContextualOption(
                R.drawable.ic_corazon_selected,
                getString(R.string.title_fav_selected),
                "fav"
            )
        )
        if (shouldShowAddtoPlaylist) {
            sheetOptions.add(
                ContextualOption(
                    R.drawable.ic_seevideo,
                    getString(R.string.title_watch_video),
                    "watch_video"
                )
            )
        }
        sheetOptions.add(
            ContextualOption(
                R.drawable.ic_compartir,
                getString(R.string.title_share),
                "share"
            )
        )
        return sheetOptions
    }

    override fun onItemActionRequested(
        contextualOption: ContextualOption,
        item: MediaItem,
        dialog: ContextualPlaylistDialogFragment,
        operationCompleted: Boolean
    ) {
        // The dialog is closed before acting on any option.
        dialog.dismiss()
        when (contextualOption.type) {
            "watch_video" -> {
                // Posts an ItemSelected transition, which onTransition turns into player
                // navigation.
                if (item is MediaItem.VideoItem || item is MediaItem.AudioItem)
                    postItemsTransition(item)
            }
            "fav" -> {
                // The message follows current membership: an item still in favourites shows
                // "added", otherwise "removed"; other option types such as "share" do nothing
                // here.
                UiHelpers.showCustomToast(
                    this,
                    getString(
                        if (favouritesManager.contains(item)) {
                            R.string.alert_added_to_fav
                        } else {
                            R.string.alert_removed_from_fav
                        }
                    )
                )
            }
        }
    }

    override fun onPlaylistItemPicked(item: MediaItem) {
    }

    override fun onTransition(transition: MyMusicTransition) {
        when (transition) {
            is MyMusicTransition.PlaylistSelected -> {
                // A null item, or a type other than "playlist", is ignored.
                transition.item?.let {
                    when (transition.type) {
                        "playlist" -> {
                            analytics.logItemTitle(it)
                            NavigationHelper.findNavController(this).run {
                                navigate(PlaylistNavigation(TypePlaylistViewEntry.ItemViewEntry(it)))
                            }
                        }
                    }
                }
            }
            is MyMusicTransition.ItemSelected -> {
                transition.item?.let {
                    val navController = NavigationHelper.findNavController(this)
                    // Videos open with an empty second argument; songs open with the whole
                    // favourited song list.
                    when (it) {
                        is MediaItem.VideoItem -> navController.navigate(
                            PlayerNavigation(VideoPlayerViewEntry.Video(it, ""))
                        )
                        is MediaItem.AudioItem -> navController.navigate(
                            PlayerNavigation(VideoPlayerViewEntry.Song(it, music))
                        )
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onItemMenu(item: MediaItem) {
        if (item is MediaItem.PlaylistItem) {
            // Only this branch posts a transition; onPlaylistSelected does nothing for "audio" or
            // "video".
            onPlaylistSelected(item, "playlist")
        } else if (item is MediaItem.AudioItem) {
            onPlaylistSelected(item, "audio")
            when {
                // Matched case-insensitively; songs with any other destination do nothing beyond
                // the no-op call above.
                item.firebaseDestination.lowercase() == "pm" -> {
                    val sharedPreferencesProvider = viewModel.getSharedPreferences
                    // A missing user id becomes an empty string before mapping the song and the
                    // list.
                    val userIdNordetor = sharedPreferencesProvider.getUserIdNordetor() ?: ""
                    val song = item.toMusicTrack(userIdNordetor)
                    val playlist = music.map {
                        it.toMusicTrack(userIdNordetor)
                    }

                    // The player controller's title, current item and playlist are set before the
                    // branch, so they are updated even when the login dialog is shown instead.
                    itemsViewModel.apply {
                        notifyTitle(R.string.general_favourites, "")
                        currentItem = item
                        this.playlist = music
                        when {
                            // When b1_2.f is true playback starts right away; otherwise the login
                            // dialog opens.
                            b1_2.f -> {
                                playEntry(
                                    PlaybackRequest.MusicRequest(
                                        song,
                                        playlist,
                                        0,
                                        null
                                    )
                                )
                            }
                            else -> {
                                // Stores the analytics screen title as the origin before the login
                                // dialog appears.
                                viewModel.analyticsManager.run {
                                    val nameAnalytics = screenTitle
                                    sharedPreferencesProvider.setOriginAnalytics(nameAnalytics)
                                }
                                LoginRationaleDialog(
                                    viewModel::class.getFullName(),
                                    "PLAY",
                                    "LISTAAPP"
                                ).show(childFragmentManager, "")
                            }
                        }
                    }
                }
            }
        } else if (item is MediaItem.VideoItem) {
            onPlaylistSelected(item, "video")
            postItemsTransition(item)
        }
    }

    private fun onPlaylistSelected(item: MediaItem, type: String) {
        if (type == "playlist") {
            // Reuses the view model's cached transition instance, mutating it and reposting the
            // same object.
            viewModel.playlistLazy.value.also {
                it.item = item
                it.type = type
            }.run {
                viewModel.transitionLiveData.value = this
            }
        }
    }

    private fun postItemsTransition(itemSelected: MediaItem) {
        // Same reuse as onPlaylistSelected, using the cached ItemSelected instance.
        viewModel.itemLazy.value.also { item ->
            item.item = itemSelected
        }.run {
            viewModel.transitionLiveData.value = this
        }
    }

    private val itemsViewModel: PlayerController by inject(mode = LazyThreadSafetyMode.NONE)

    private var imageShare = ""
    private var textShare = ""

    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            // Code 1 matches the request in onShareRequested; the stored image and text are
            // shared, and nothing happens if the fragment has no context.
            1 -> {
                GlobalScope.launch {
                    context?.run {
                        UiHelpers.shareImage(this, imageShare, textShare)
                    }
                }
            }
        }
    }

    override fun onShareRequested(textShare: String, imageShare: String) {
        // Kept in fields because the permission result arrives in a later callback.
        this.imageShare = imageShare
        this.textShare = textShare
        permissionHandler.requestPermissions(
            1,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }
}
