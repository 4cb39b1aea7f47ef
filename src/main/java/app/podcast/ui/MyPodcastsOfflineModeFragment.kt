/*
 * Shows the user's saved programs and podcasts and handles their menus. Selecting an item opens a
 * contextual dialog with favourite and share options. Choosing options on a program fills the view
 * model's transition so that handleTransition can navigate to the podcast detail screen. A share
 * request stores the text and image, asks for storage permission with request code 1, and shares
 * once that permission is granted.
 */
package app.podcast.ui

import android.Manifest
import android.view.View
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.base.FavouritesManager
import app.databinding.MyPodcastsFragmentBinding
import app.listeners2.PlayerController
import app.mymusic.list.MyMusicExpandableAdapter
import app.ui2.UiHelpers
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewEntry
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.MediaItem
import app.contextual.ContextualOption
import navigation.ActionToDetailPodcast
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

internal class MyPodcastsOfflineModeFragment :
    BaseFragment<MyPodcastsFragmentBinding, MyPodcastsViewModel, PodcastScreenState, MyPodcastsTransition>(),
    MyMusicExpandableAdapter.Listener, ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener, KoinComponent {

    override fun getBindingInflater() = MyPodcastsBindingInflater

    override val viewModel: MyPodcastsViewModel by viewModel()

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access is expected to happen on a
     * single thread.
     */
    private val favouritesManager: FavouritesManager by lazy(LazyThreadSafetyMode.NONE) { get<FavouritesManager>() }

    private val player: PlayerController by lazy(LazyThreadSafetyMode.NONE) { get<PlayerController>() }

    private val listOptions: ArrayList<ContextualOption> = ArrayList()
    /**
     * Set by onShareRequested and read later in onPermissionsGranted, because the share only runs
     * after the permission result arrives.
     */
    private var textShare = ""
    private var imageShare = ""

    private var podcast = ""
    private var audioList = ""

    override fun setupView() {
    }

    override fun setupListeners() {
    }

    /**
     * The loading view is hidden with INVISIBLE, so it keeps its space in the layout; if binding
     * is null, nothing changes.
     */
    override fun renderState(state: PodcastScreenState) {
        when (state) {
            is PodcastScreenState.LoadedState -> {
                binding?.loadedView?.visibility = View.VISIBLE
                binding?.loadingView?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only the "playlistpodcast" origin has an effect: it fills the view model's shared
     * FirebaseDestination and posts it again to transitionLiveData. Any other origin, such as
     * "audio", is ignored.
     */
    private fun selectPlaylistItem(item: MediaItem, origin: String) {
        if (origin == "playlistpodcast") {
            viewModel.playlistState.itemProgram = item
            viewModel.playlistState.origin = origin
            viewModel.transitionLiveData.value = viewModel.playlistState
        }
    }

    override fun onPlaylistItemPicked(item: MediaItem) {

    }

    override fun handleTransition(transition: MyPodcastsTransition) {
        when (transition) {
            is MyPodcastsTransition.FirebaseDestination ->{
                val itemProgram = transition.itemProgram
                if (itemProgram != null && transition.origin == "playlistpodcast") {
                    findNavController().navigate(
                        ActionToDetailPodcast(
                            DetailPodcastViewEntry.FirebaseDestination(
                                itemProgram, (itemProgram as MediaItem.ProgramItem).origin)
                        )
                    )
                }
            }
        }
    }

    override fun onItemSelected(item: MediaItem, origin: String) {
        // Each supported type maps to a dialog entry plus a tag for showDialog, for example a
        // PodcastItem with origin "3" gets only the share option and the tag "podcast". Any other
        // item type returns without showing a dialog.
        val pair = when (item) {
            is MediaItem.PodcastItem -> {
                val options = buildOptions(R.string.title_fav_unselected, origin != "3")
                Pair( ContextualPlaylistDialogViewEntry.ItemPodcastEntry(item, options
                    , "podcast"), "podcast")
            }
            is MediaItem.ProgramItem -> {
                val options = buildOptions(R.string.title_program_unfavorited, true)
                Pair(ContextualPlaylistDialogViewEntry.ItemProgramEntry(item, options
                    , "podcast"), "program_list")
            }
            else -> {
                return
            }
        }
        with(getNavigator()) {
            val dialog = ContextualPlaylistDialogFragment(pair.first)
            showDialog(dialog, pair.second)
        }
    }

    /**
     * Programs are passed with "playlistpodcast", which leads to navigation; podcasts pass
     * "audio", which selectPlaylistItem ignores.
     */
    override fun onItemOptions(item: MediaItem, origin: String) = when (item) {
        is MediaItem.ProgramItem -> {
            selectPlaylistItem(item, "playlistpodcast")
        }
        is MediaItem.PodcastItem -> {
            selectPlaylistItem(item, "audio")
            val programOrigin = if (origin == "2") podcast else audioList
        }
        else -> {
        }
    }

    /**
     * The order is fixed: the "fav" entry, labelled with unFavoriteText, comes first and only when
     * withFavourite is true, then "share". So withFavourite false yields a single option.
     */
    private fun buildOptions(unFavoriteText: Int, withFavourite: Boolean): ArrayList<ContextualOption> {
        val options = ArrayList<ContextualOption>()
        if (withFavourite) {
            options.add(ContextualOption(R.drawable.ic_addfav, getString(unFavoriteText), "fav"))
        }
        options.add(ContextualOption(R.drawable.ic_compartir, getString(R.string.title_share), "share"))
        return options
    }

    override fun onItemActionRequested(option: ContextualOption, item: MediaItem, dialog: ContextualPlaylistDialogFragment, isLive: Boolean) {
        if (option.type == "fav") {
            // The toast reflects the favourites manager's current contents: if the item is
            // contained it reports added, otherwise removed.
            UiHelpers.showCustomToast(this, resources.getString(if  (favouritesManager.contains(item)) { R.string.alert_added_to_fav } else { R.string.alert_removed_from_fav }))
        }
        // The dialog is dismissed for every option type, not only "fav".
        dialog.dismiss()
    }

    override fun onShareRequested(textShare: String, imageShare: String) {
        this.imageShare = imageShare
        this.textShare = textShare
        permissionHandler.requestPermissions(1, listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    override fun onPermissionsGranted(requestCode: Int) {
        if (requestCode == 1) {
            // GlobalScope is not tied to the fragment's lifecycle; if context is null by then,
            // nothing is shared.
            GlobalScope.launch {
                context?.let { UiHelpers.shareImage(it, imageShare, textShare) }
            }
        }
    }

}
