/*
 * Shows the user's favourited programs, favourited podcast episodes and downloaded episodes as
 * three expandable groups and reacts to taps on their entries. The view model delivers a
 * PodcastScreenState.LoadedState to restoreState, which rebuilds the groups and installs or
 * refreshes a MyMusicExpandableAdapter. onItemSelected opens a ContextualPlaylistDialogFragment
 * with fav, download and share options, and onItemActionRequested reports the favourite result and
 * closes it. onItemOptions either starts playback of an episode through the injected
 * PlayerController or, for a program, writes the view model's transition so that onTransition
 * navigates to the podcast detail screen. Sharing stores its text and image first, then shares
 * only once the storage permission request with code 1 is granted.
 */
package app.mymusic.list

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.base.FavouritesManager
import app.databinding.MyPodcastsFragmentBinding
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.ui2.UiHelpers
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.playback.toPlaybackItem
import media.MediaItem
import app.contextual.ContextualOption
import model.MenuGroup
import navigation.ActionToDetailPodcast
import app.podcast.ui.MyPodcastsTransition
import app.podcast.ui.PodcastScreenState
import app.profile.mymusic.GroupClickListener
import org.koin.core.component.KoinComponent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPodcastsFragment : BaseFragment<MyPodcastsFragmentBinding, MyPodcastsViewModel, PodcastScreenState, MyPodcastsTransition>(),
    MyMusicExpandableAdapter.Listener,
    ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener,
    KoinComponent {

    override val viewModel: MyPodcastsViewModel by viewModel()

    private val favouritesManager: FavouritesManager by inject()
    private val playlistViewModel: PlayerController by inject()

    override fun getBindingInflater(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> MyPodcastsFragmentBinding =
        MyPodcastsFragmentBinding::inflate

    /**
     * Both lists are only assigned in restoreState, so onItemOptions must not run before a loaded
     * state has been restored, or reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var podcast: List<MediaItem.PodcastItem>
    private lateinit var audioList: List<MediaItem.PodcastItem>

    /**
     * The first non-empty load takes the last branch in restoreState and sets both flags to true,
     * so every later load takes the first branch, installing a fresh adapter and expanding every
     * group again.
     */
    private var adapterSet = false
    private var groupsExpanded = false

    override fun setupView() {}

    override fun setupListeners() {}

    override fun restoreState(state: PodcastScreenState) {
        when (state) {
            is PodcastScreenState.LoadedState -> {
                podcast = state.podcasts
                val programList: List<MediaItem.ProgramItem> = state.programs
                audioList = state.audios

                // The empty view appears only when all three lists are empty; if any one has
                // items, all three groups are shown, including empty ones.
                if (podcast.isEmpty() && programList.isEmpty() && audioList.isEmpty()) {
                    setEmptyViewVisible(true)
                } else {
                    binding?.let {
                        setEmptyViewVisible(false)
                        // onItemSelected and onItemOptions compare fullList against these same
                        // ids: "2" is the favourited episodes and "3" the downloaded ones.
                        groups = arrayListOf(
                            MenuGroup(
                                "1",
                                resources.getString(R.string.profile_favourited_shows_title),
                                programList = programList
                            ), MenuGroup(
                                "2",
                                resources.getString(R.string.profile_favourited_audios_title),
                                podcastList = podcast
                            ), MenuGroup(
                                "3",
                                resources.getString(R.string.profile_downloaded_audios_title),
                                podcastList = audioList
                            )
                        )
                        val adapter = MyMusicExpandableAdapter(favouritesManager, groups)

                        adapter.listener = this

                        val list = binding?.groupsList

                        // Setting a new adapter collapses the list, so each group index is
                        // expanded again to keep the expanded look after a reload.
                        if (groupsExpanded) {
                            list?.let { l ->
                                l.setAdapter(adapter)
                                groups.forEachIndexed { index, _ ->
                                    l.expandGroup(index)
                                }
                            }
                        } else if (adapterSet) {
                            (list?.expandableListAdapter as? MyMusicExpandableAdapter)?.let {
                                it.myPodcastList = groups
                                it.notifyDataSetChanged()
                            }
                        } else {
                            list?.setAdapter(adapter)
                            groups.forEachIndexed { index, _ ->
                                list?.expandGroup(index)
                            }
                            adapterSet = true
                            groupsExpanded = true
                        }
                        // The listener is reinstalled after every load, whichever branch ran.
                        list?.setOnGroupClickListener(GroupClickListener())
                    }
                }
            }
        }
    }

    override fun onItemSelected(item: MediaItem, fullList: String) {
        // Each branch yields the dialog entry plus the type string passed to navigator.showDialog;
        // programs use "program_list", while both entries carry "podcast" as their own argument.
        val optionsPair = when (item) {
            is MediaItem.PodcastItem -> {
                // Episodes in the downloaded group "3" get no fav option, and the download option
                // appears only when download is exactly true, so a null flag counts as false.
                val options = fullList != "3"
                ContextualPlaylistDialogViewEntry.ItemPodcastEntry(
                    item, buildMenuOptions(
                        text = R.string.title_fav_unselected,
                        favourite = options,
                        addDownload = item.download == true
                    ), "podcast"
                ) to "podcast"
            }
            is MediaItem.ProgramItem -> {
                ContextualPlaylistDialogViewEntry.ItemProgramEntry(
                    item, buildMenuOptions(
                        text = R.string.title_program_unfavorited,
                        favourite = true,
                        addDownload = false
                    ), "podcast"
                ) to "program_list"
            }
            else -> return
        }
        val viewEntry = optionsPair.first as ContextualPlaylistDialogViewEntry
        val type = optionsPair.second as String

        ContextualPlaylistDialogFragment(
            viewEntry
        ).run {
            navigator.showDialog(this, type)
        }
    }

    override fun onPlaylistItemPicked(item: MediaItem) {}

    override fun onItemSelectedPlaceholder(item: MediaItem) {
        // NOTHING
    }

    /**
     * A program only records the transition, which ends in navigation; an episode starts playback,
     * because "audio" matches no case in setPlaylistTransition.
     */
    override fun onItemOptions(item: MediaItem, fullList: String) {
        when (item) {
            is MediaItem.ProgramItem -> setPlaylistTransition(
                item,
                "playlistpodcast"
            )
            is MediaItem.PodcastItem -> {
                setPlaylistTransition(item, "audio")
                // "2" plays within the favourited episodes; any other group id plays within the
                // downloaded list.
                val list = when (fullList) {
                    "2" -> podcast
                    else -> audioList
                }
                // orEmpty turns a missing user id into an empty string; the tapped item is
                // converted with this value, while the playlist entries are converted with the
                // tapped item's nordetorCardId.
                val listener = viewModel.getSharedPreferences.getUserId().orEmpty()
                val playbackItem = item.toPlaybackItem(listener)

                playlistViewModel.setHeader(
                    title = R.string.general_favourites,
                    icon = ""
                )

                // The controller's header, current item and playlist are set before playEntry,
                // which receives the same list as PlaybackRequest entries; a null download flag is
                // passed as false.
                playlistViewModel.currentItem = item

                playlistViewModel.playlist = list

                playlistViewModel.playEntry(
                    source = PlaybackRequest.PodcastRequest(
                        currentItem = playbackItem,
                        playlist = list.map { it.toPlaybackItem(item.nordetorCardId) }
                    ), download = item.download ?: false
                )
            }
            else -> {}
        }
    }

    /**
     * Only "playlistpodcast" acts: it fills the view model's shared transitionState object and
     * assigns it to transitionLiveData again, so observers see the new item and origin.
     */
    private fun setPlaylistTransition(item: MediaItem, origin: String) {
        when (origin) {
            "playlistpodcast" -> {
                viewModel.transitionState.itemProgram = item
                viewModel.transitionState.origin = origin
                viewModel.transitionLiveData.value = viewModel.transitionState
            }
        }
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps each hidden view's layout space, so switching between
        // empty and list does not reflow the screen.
        binding?.emptyView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding?.groupsList?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun onTransition(transition: MyPodcastsTransition) {
        when (transition) {
            is MyPodcastsTransition.FirebaseDestination -> {
                // The cast to ProgramItem relies on setPlaylistTransition storing an item only for
                // the "playlistpodcast" origin, which onItemOptions uses just for program items.
                transition.itemProgram?.let { item ->
                    when (transition.origin) {
                        "playlistpodcast" -> {
                            findNavController()
                                .navigate(
                                    ActionToDetailPodcast(
                                        DetailPodcastViewEntry
                                            .FirebaseDestination(
                                                item,
                                                (item as MediaItem.ProgramItem).origin
                                            )
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    override fun onItemActionRequested(
        option: ContextualOption,
        item: MediaItem,
        dialog: ContextualPlaylistDialogFragment,
        route: Boolean
    ) {
        if (option?.type == "fav") {
            // The message follows the item's current membership in FavouritesManager: present
            // gives the "added" text, absent the "removed" text.
            val message =
                if (favouritesManager.contains(item)) resources.getString(R.string.alert_added_to_fav)
                else resources.getString(R.string.alert_removed_from_fav)
            UiHelpers.showCustomToast(this, message)
        }

        // The dialog is closed for every option, not only for fav.
        dialog.dismiss()
    }

    private fun buildMenuOptions(
        text: Int,
        favourite: Boolean,
        addDownload: Boolean
    ): ArrayList<ContextualOption> {
        // Options keep a fixed order of fav, download, share, and share is always present; for
        // example, a downloaded episode whose download flag is true gets [download, share].
        val mutableList = arrayListOf<ContextualOption>()
        if (favourite)
            mutableList.add(
                ContextualOption(
                    R.drawable.ic_addfav, getString(text), "fav"
                )
            )
        if (addDownload)
            mutableList.add(ContextualOption(
                R.drawable.ic_download,
                getString(R.string.download),
                "download"
            ))
        mutableList.add(
            ContextualOption(
                R.drawable.ic_compartir,
                getString(R.string.title_share),
                "share"
            )
        )
        return mutableList
    }

    /**
     * Replaced with a new list on every non-empty load; the adapter receives this list directly.
     */
    private var groups: ArrayList<MenuGroup> = arrayListOf()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    private var shareText: String = ""
    private var shareImage: String = ""

    /**
     * Text and image are kept in fields because the share itself happens later, in
     * onPermissionsGranted, under the same request code 1.
     */
    override fun onShareRequested(textShare: String, imageShare: String) {
        shareImage = imageShare
        shareText = textShare
        permissionHandler.requestPermissions(
            1,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    override fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            1 -> GlobalScope.launch {
                // context is read when the coroutine runs, not when permission is granted; if the
                // fragment has been detached by then, nothing is shared.
                context?.let { context ->
                    UiHelpers.shareImage(context, shareImage, shareText)
                }
            }
        }
    }
}
