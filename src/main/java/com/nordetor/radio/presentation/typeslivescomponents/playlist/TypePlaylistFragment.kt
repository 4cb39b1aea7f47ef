/*
 * Shows a playlist screen. The navigation argument picks the playlist that the header menu acts
 * on. The view model's PlaySongs state fills the PlaylistAdapter and builds the song menu, and
 * Content transitions open the player for a picked video or audio. The adapter calls back into
 * this fragment, which opens ContextualPlaylistDialogFragment with either the song menu or the
 * header menu, and that dialog reports the chosen option through onItemActionRequested. Sharing
 * takes two steps: onShareClick stores the text and image and asks for storage permission, then
 * onPermissionsGranted shares them. Fields such as canVote, isFavorite and contextualList are
 * written only by setupView or renderState and read by the click handlers, so those handlers
 * depend on that order.
 */
package com.nordetor.radio.presentation.typeslivescomponents.playlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.b1_2
import androidx.navigation.fragment.navArgs
import app.playlist.contextual.ContextualPlaylistAdapter.Companion.toFavouriteItem
import app.radio.playlist.PlaylistAdapter
import app.base.BaseFragment
import app.base.FavouritesManager
import app.databinding.TypePlaylistFragmentBinding
import model.ListItem.SongsItem
import media.MediaItem
import media.MediaItem.AudioItem
import media.MediaItem.ContentItem
import media.MediaItem.PlaylistItem
import media.MediaItem.VideoItem
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import app.contextual.ContextualOption
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mappers.toVideoItem
import navargs.PlaylistToVideoPlayerDirections
import navargs.TypePlaylistFragmentArgs
import navargs.VotedAlertOkListener
import navigation.NavigationHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import picker.PlaylistPickerListener
import app.listeners2.PlayerController
import reflect.getFullName
import app.ui2.UiHelpers

/**
 * Implements three listener interfaces so the adapter, the picker and the contextual dialog all
 * report back to this one instance; the last two type arguments of BaseFragment match the
 * parameters of renderState and handleTransition.
 */
class TypePlaylistFragment :
    BaseFragment<TypePlaylistFragmentBinding, TypePlaylistViewModel, TypePlaylistState, PlaylistState>(),
    PlaylistAdapter.PlaylistListener,
    PlaylistPickerListener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    override val viewModel: TypePlaylistViewModel by viewModel()
    private val favoritesManager: FavouritesManager by inject()
    private val args: TypePlaylistFragmentArgs by navArgs()
    /**
     * Holds the songs of the last playlist from the most recent PlaySongs state and is handed to
     * the player as the list when an AudioItem is opened; it stays empty until such a state
     * arrives.
     */
    private var playlistItems: List<PlaylistItem> = emptyList()
    /**
     * True when the last song checked in renderState had a non-empty listStatus; it adds the vote
     * option and selects the song_40 variant of the song dialog.
     */
    private var canVote = false
    /**
     * Copied from state.register, while isFavorite below comes from state.isLogged; either one
     * being true adds the fav option to both the song menu and the header menu.
     */
    private var hasFavorites = false
    private var isFavorite = false
    private lateinit var contextualList: ArrayList<ContextualOption>
    private lateinit var itemPlaylist: PlaylistItem
    /**
     * Both share fields are written by onShareClick and read only in onPermissionsGranted; they
     * stay empty until a share is requested.
     */
    private var shareImage = ""
    private var shareText = ""

    override fun onPermissionsGranted(requestCode: Int) {
        // 1 is the request code used for the storage permission when sharing
        if (requestCode == 1) {
            // The coroutine is not tied to the fragment's lifecycle, and context is read inside
            // it, so a fragment that is detached by then shares nothing.
            GlobalScope.launch {
                context?.let { context ->
                    UiHelpers.shareImage(context, shareImage, shareText)
                }
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> TypePlaylistFragmentBinding {
        return TypePlaylistFragmentBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds OnCreatedCoroutine with the view model, invokes it, and runs it through the view
        // model's launch.
        viewModel.launch { OnCreatedCoroutine(viewModel)() }
    }

    override fun setupView() {
        // itemPlaylist is only assigned for an ItemViewEntry holding an PlaylistItem or
        // a ContentItem; onBackClick reads this lateinit field, so any other entry makes that call
        // throw UninitializedPropertyAccessException.
        when (val entry = args.entryArg) {
            is TypePlaylistViewEntry.ItemViewEntry -> when (val item = entry.item) {
                is PlaylistItem -> {
                    viewModel.firebaseDestination = item.firebaseDestination
                    itemPlaylist = item
                }

                is ContentItem -> {
                    viewModel.firebaseDestination = item.firebaseDestination
                    // Builds the header playlist from the content's image, titles, destination,
                    // origin, duration, id and video fields, with empty strings for the other text
                    // slots and -1 in the integer slot.
                    itemPlaylist = PlaylistItem(
                        "",
                        item.urlImg,
                        "",
                        item.titleItem,
                        item.subtitleItem,
                        item.firebaseDestination,
                        item.origin,
                        item.duration,
                        "", "", "",
                        item.idNordetor,
                        item.urlVideo, item.typeVideo,
                        -1,
                        ""
                    )
                }

                else -> {}
            }

            else -> {}
        }

        // Nothing is set up while the binding is null; the adapter is keyed by the view model's
        // full class name and receives the injected PlayerController.
        binding?.rvTypePlaylist?.let { recyclerView ->
            val player: PlayerController by inject()
            recyclerView.setHasFixedSize(true)

            // The listener is set before the adapter is attached, so every row callback reaches
            // this fragment from the first bind.
            PlaylistAdapter(viewModel::class.getFullName(), player).run {
                this.listener = this@TypePlaylistFragment
                recyclerView.adapter = this
            }
        }
    }

    override fun setupListeners() {}

    override fun renderState(state: TypePlaylistState) {
        when (state) {
            is TypePlaylistState.PlaySongs -> {
                (state.songsPlaylist as ArrayList<SongsItem>).forEach {
                    // Each song overwrites canVote, so only the last song of the last playlist
                    // decides it; for example, statuses "x" then "" give false, and an empty list
                    // keeps the previous value.
                    it.listItems.forEach { item ->
                        canVote = item.listStatus != ""
                    }
                }
                isFavorite = state.isLogged
                hasFavorites = state.register
                val songsPlaylist = state.songsPlaylist as ArrayList<SongsItem>
                // Stamps every song of every playlist with the current user id, or an empty
                // string, before the lists reach the adapter.
                songsPlaylist.forEach { playlists ->
                    playlists.listItems.forEach {
                        // uId falls back to an empty string when the stored user id is null or
                        // empty.
                        it.uId =
                            if (viewModel.getSharedPreferences
                                    .getUserId().isNullOrEmpty()
                            ) {
                                ""
                            } else {
                                viewModel.getSharedPreferences.getUserId()!!
                            }
                    }
                }
                // As with canVote, each pass replaces the value, so only the last playlist's songs
                // remain in playlistItems.
                songsPlaylist.forEach {
                    playlistItems = it.listItems
                }
                (binding?.rvTypePlaylist?.adapter as? PlaylistAdapter)?.run {
                    // first() throws NoSuchElementException on an empty list, so PlaySongs
                    // must carry at least one playlist.
                    header = songsPlaylist.first()
                    // items ends up as the last playlist's list; the cast needs listItems to be an
                    // ArrayList at runtime, otherwise it throws ClassCastException.
                    songsPlaylist.forEach { playlist ->
                        items = playlist.listItems as ArrayList<PlaylistItem>
                    }
                    // An all-empty PlaylistItem goes in at index 0, so the adapter list is one
                    // entry longer than the songs and the first song moves to index 1.
                    items.add(
                        0,
                        PlaylistItem(
                            "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", -1, "", "", ""
                        )
                    )
                    // The whole list is refreshed because the header and any row may have changed.
                    notifyDataSetChanged()
                }
                // The song menu is built in a fixed order: watch_video always comes first, then
                // vote if canVote is true, then fav if logged in or registered, and share always
                // comes last. For example, canVote false with isFavorite true gives watch_video,
                // fav, share; onItemActionRequested matches these type strings.
                val contextualList = arrayListOf(
                    ContextualOption(
                        R.drawable.ic_seevideo,
                        getString(R.string.title_watch_video),
                        "watch_video"
                    )
                )
                if (canVote) {
                    contextualList.add(
                        ContextualOption(
                            R.drawable.ic_vote,
                            getString(R.string.title_vote_unselected),
                            "vote"
                        )
                    )
                }
                if (isFavorite || hasFavorites) {
                    contextualList.add(
                        ContextualOption(
                            R.drawable.ic_addfav,
                            getString(R.string.title_fav_unselected),
                            "fav"
                        )
                    )
                }
                contextualList.add(
                    ContextualOption(
                        R.drawable.ic_compartir,
                        getString(R.string.title_share),
                        "share"
                    )
                )
                // onItemClick reads this lateinit field, so a click before the first
                // PlaySongs throws.
                this.contextualList = contextualList
            }
            else -> {}
        }
    }

    override fun handleTransition(transition: PlaylistState) {
        when (transition) {
            is PlaylistState.Content -> {
                transition.data?.let { data ->
                    when (data) {
                        is VideoItem -> {
                            // The video opens with an empty string as the second argument of
                            // VideoPlayerViewEntry.Video.
                            NavigationHelper.findNavController(this).navigate(
                                PlaylistToVideoPlayerDirections.actionFromPlaylistToPlayer(
                                    VideoPlayerViewEntry.Video(
                                        data,
                                        ""
                                    )
                                )
                            )
                        }
                        is AudioItem -> {
                            // Audio opens with playlistItems as its list, which comes from the
                            // latest PlaySongs render or is empty if none has arrived.
                            NavigationHelper.findNavController(this).navigate(
                                PlaylistToVideoPlayerDirections.actionFromPlaylistToPlayer(
                                    VideoPlayerViewEntry.Song(
                                        data,
                                        playlistItems
                                    )
                                )
                            )
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
            is PlaylistState.Loading -> {
                // Shows or hides the loading indicator according to toShow; every other transition
                // is ignored.
                setLoading(transition.toShow)
            }
            else -> {
                null
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter before the base tear-down means the destroyed view no longer holds
        // the adapter, which holds this fragment as its listener.
        binding?.rvTypePlaylist?.adapter = null
        super.onDestroyView()
    }

    override fun onPlaylistItemPicked(item: MediaItem) {
        // Song picked but we do nothing
    }

    override fun onSongStateClick(item: SongsItem, selected: PlaylistItem) {
        // Sends only the header title of the song's playlist, with an empty second argument; the
        // selected song itself is not passed on.
        viewModel.updateRadioSongToList(item.headerTitle, "")
    }

    override fun onShareClick(textShare: String, imageShare: String) {
        shareImage = imageShare
        shareText = textShare
        // Request code 1 ties this request to the branch in onPermissionsGranted, which reads the
        // two fields set just above.
        permissionManager.requestPermissions(1, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    private fun showVotedAlert(votedAlert: Boolean) {
        // true shows a dialog with a single OK button; false shows a toast with the same title,
        // and only when b1_2.f holds.
        if (votedAlert)
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.alert_voted_title)
                .setMessage(R.string.alert_voted_message)
                .setPositiveButton("OK", VotedAlertOkListener())
                .create()
                .show()
        else {
            if (b1_2.f)
                UiHelpers.showCustomToast(this, getString(R.string.alert_voted_title))
        }
    }

    override fun onItemClick(item: PlaylistItem) {
        // Only the entry kind and the tag differ with canVote: song_40 with playlist_song_los40,
        // otherwise song with playlist_song. Both show the menu built by the last PlaySongs
        // render.
        if (canVote) {
            navigator.show(
                ContextualPlaylistDialogFragment(
                    ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(
                        item,
                        contextualList,
                        "song_40"
                    )
                ),
                "playlist_song_los40"
            )
        } else {
            navigator.show(
                ContextualPlaylistDialogFragment(
                    ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(item, contextualList, "song")
                ),
                "playlist_song"
            )
        }
    }

    override fun onItemActionRequested(
        option: ContextualOption,
        item: MediaItem,
        dialog: ContextualPlaylistDialogFragment,
        shouldShowPlaylistAlert: Boolean
    ) {
        // The dialog is dismissed before the option is handled, including the early return in the
        // watch_video branch.
        dialog.dismiss()
        when (option.type) {
            "watch_video" -> {
                // Item types other than VideoItem and PlaylistItem hit return, which
                // leaves the whole method without updating anything.
                viewModel.updateItems(
                    when (item) {
                        is VideoItem -> item
                        is PlaylistItem -> item.toVideoItem()
                        else -> return
                    }
                )
            }
            "vote" -> {
                // Only audio and playlist items show the vote alert or toast; nothing is sent to
                // the view model here.
                when (item) {
                    is AudioItem,
                    is PlaylistItem -> {
                        showVotedAlert(shouldShowPlaylistAlert)
                    }

                    else -> {}
                }
            }
            "fav" -> {
                if (item is PlaylistItem) {
                    // Looked up in the form the menu saved it: a song (a playable "pm" one too)
                    // as an audio, the playlist of the header's menu as itself.
                    val itemContent: MediaItem? =
                        if (!this::itemPlaylist.isInitialized || item != itemPlaylist) {
                            item.toFavouriteItem()
                        } else {
                            null
                        }
                    // The toast text follows the contains result: true shows the added
                    // message, false the removed message.
                    val isFavorite = favoritesManager.contains(
                        itemContent ?: item
                    )
                    UiHelpers.showCustomToast(
                        this,
                        if (isFavorite) {
                            resources.getString(R.string.alert_added_to_fav)
                        } else {
                            resources.getString(R.string.alert_removed_from_fav)
                        }
                    )
                }
            }
        }
    }

    override fun onMenuClick() {
        // Leaves the screen through the activity's back handling; nothing happens while the
        // fragment is detached.
        activity?.onBackPressed()
    }

    override fun onBackClick() {
        // The header menu has no watch or vote entries, only fav when logged in or registered,
        // followed by share, under the entry kind allplaylist and the tag playlist_menu.
        navigator.show(
            ContextualPlaylistDialogFragment(
                ContextualPlaylistDialogViewEntry.ItemPlaylistEntry(
                    itemPlaylist,
                    ArrayList<ContextualOption>().apply {
                        if (isFavorite || hasFavorites) {
                            add(
                                (ContextualOption(
                                    R.drawable.ic_addfav,
                                    getString(R.string.title_fav_unselected),
                                    "fav"
                                ))
                            )
                        }
                        add(
                            (ContextualOption(
                                R.drawable.ic_compartir,
                                getString(R.string.title_share),
                                "share"
                            ))
                        )
                    },
                    "allplaylist"
                )
            ), "playlist_menu"
        )
    }

    override fun onResume() {
        super.onResume()

        context?.let {
            // An impression named Playlist is logged on every resume, but only while a context is
            // attached.
            analytics.trackImpressionWithDefaults("Playlist", it)
        }
    }

}
