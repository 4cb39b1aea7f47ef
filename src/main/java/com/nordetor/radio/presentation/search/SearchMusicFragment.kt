/*
 * Shows music search results in a paged list, loads more pages as the user scrolls down, and
 * renders each successful state from the view model. onViewCreated resets the results and requests
 * page 1. Each non-empty Success puts the state's list into the adapter, advances nextPage and
 * clears pendingLoads so the scroll listener may request another page. Tapping a song fills the
 * player controller's current item and playlist, then either starts playback or shows a login
 * rationale dialog. A share request stores its text and image and asks for storage permission;
 * once it is granted, the image is saved to MediaStore and a chooser opens.
 */
package com.nordetor.radio.presentation.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.b1_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.FavouritesManager
import app.listeners2.PlaybackRequest
import app.listeners2.PlayerController
import app.ui.login.LoginRationaleDialog
import app.ui2.UiHelpers.hideKeyboard
import app.ui2.UiHelpers.setOnScrolledListener
import audio.MusicTrack
import app.databinding.SearchMusicFragmentBinding
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.prisaradio.replicapp.m80.R
import images.downloadBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaItem
import app.contextual.ContextualOption
import model.SearchItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import reflect.getFullName

/**
 * Acts as listener for both the search adapter's clicks and the contextual playlist dialog's
 * actions.
 */
class SearchMusicFragment :
    BaseFragment<SearchMusicFragmentBinding, SearchViewModel, RequestSource, SearchTransition>(),
    SearchAdapter.SearchAdapterListener,
    ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    override val viewModel: SearchViewModel by viewModel()
    private val searchRepository: FavouritesManager by inject(mode = LazyThreadSafetyMode.NONE)
    private val playerViewModel: PlayerController by inject(mode = LazyThreadSafetyMode.NONE)
    /**
     * Page number the next scroll-triggered load asks for. It stays 1 while page 1 loads from
     * onViewCreated and becomes 2 after the first non-empty Success.
     */
    private var nextPage = 1
    private var shareImage = ""
    private var shareText = ""
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The scroll listener only requests a page while this is 0. It becomes 1 when a load starts
     * and returns to 0 only on a non-empty Success.
     */
    private var pendingLoads = 0
    /**
     * renderState assigns this and the scroll listener reads its size, so it must be set by a
     * Success before scrolling triggers loads.
     */
    private lateinit var searchList: List<SearchItem>
    private val searchQuery = ""

    override fun onDestroyView() {
        // Detaches the adapter while the binding still exists, before the base class tears down
        // the view.
        binding?.rvSearchMusicList?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local copy refers to the same view model as the property; the lines below use it
        // unqualified.
        val viewModel = viewModel
        val field = this.viewModel.searchConfig.field
        // Start a fresh search on the configured field, from the first page
        viewModel.searchRequest.listener = viewModel.searchListener
        // Both listeners are attached before the first page is requested.
        viewModel.pagingRequest.listener = viewModel.pagingListener
        viewModel.searchResults.clear()
        viewModel.searchField = field
        nextPage = 1
        viewModel.loadSearchPage(1)
    }

    override fun setupListeners() {
        binding?.run {
            // Load the next page once the end of the list is reached while scrolling down
            rvSearchMusicList.setOnScrolledListener { _, _, dy ->
                val childCount = layoutManager.childCount
                // Worked example: 5 children, last fully visible position 14 and 19 items gives 5
                // + 14 = 19 >= 19, so a load starts.
                val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val totalPages = searchList.size

                // Only downward scrolls (positive dy) can start a load.
                if (dy > 0) {
                    if (childCount + lastPosition >= totalPages) {
                        // Skips further requests while one is outstanding, since the listener
                        // fires on every scroll step.
                        if (pendingLoads == 0) {
                            rlItemLoader.visibility = View.VISIBLE
                            viewModel.loadSearchPage(nextPage)
                            pendingLoads++
                        }
                    }
                }
            }
        }
    }

    override fun setupView() {
        binding?.run {
            hideKeyboard()
            rlLoader.visibility = View.VISIBLE
            // layoutManager has to be set here, because the scroll listener reads it.
            layoutManager = LinearLayoutManager(context)
            rvSearchMusicList.layoutManager = layoutManager
            rvSearchMusicList.setHasFixedSize(true)
            // The adapter is built with the favourites manager and the "music" tag.
            val adapter = SearchAdapter(searchRepository, "music")
            adapter.listener = this@SearchMusicFragment
            rvSearchMusicList.adapter = adapter
        }
    }

    /**
     * Only Success states change the view; any other RequestSource is ignored.
     */
    override fun renderState(state: RequestSource) {
        if (state is RequestSource.Success) {
            binding?.run {
                rlItemLoader.visibility = View.VISIBLE
                searchList = state.searchList
                // An empty list hides the RecyclerView and shows the empty-state layout instead.
                rvSearchMusicList.visibility = if (searchList.isNotEmpty()) View.VISIBLE else View.GONE
                clMusicEmptyState.visibility = if (searchList.isNotEmpty()) View.GONE else View.VISIBLE
                if (searchList.isNotEmpty()) {
                    binding?.let {
                        val adapter = it.rvSearchMusicList.adapter as SearchAdapter
                        adapter.showFavourites = state.nextPage
                        adapter.loadMore = false
                        adapter.items = state.searchList
                        adapter.notifyDataSetChanged()
                        it.rlItemLoader.visibility = View.GONE
                        it.rlLoader.visibility = View.GONE
                        // Advances the page only when results arrive, so an empty Success leaves
                        // nextPage and pendingLoads unchanged.
                        nextPage++
                        pendingLoads = 0
                    }
                }
                // Both loaders are hidden whether or not the list was empty.
                rlLoader.visibility = View.GONE
                rlItemLoader.visibility = View.GONE
                // An error only adds a message; results of earlier pages stay shown.
                if (state.error) {
                    Toast.makeText(context, "Error en el servicio.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onTransition(transition: SearchTransition) {}

    override fun onWebViewClick(url: String) {}

    override fun onPlayClicked(item: MediaItem.PodcastItem, isFavorite: Boolean, isDownloadable: Boolean) {
        // The dialog gets a single option, share, with "song" as both its entry type and dialog
        // tag.
        val shareAction = ContextualOption(R.drawable.ic_compartir, getString(R.string.title_share), "share")
        val options = arrayListOf(shareAction)
        navigator.showDialog(ContextualPlaylistDialogFragment(ContextualPlaylistDialogViewEntry.ItemPodcastEntry(item, options, "song")), "song")
    }

    override fun onVideoClick(item: MediaItem.VideoItem, isLongPressed: Boolean) {}

    override fun onPlaylistItemPicked(item: MediaItem) {}

    override fun onShareRequested(textShare: String, imageShare: String) {
        shareText = textShare
        shareImage = imageShare
        // Request code 1 is the one onPermissionsGranted matches; the stored text and image are
        // read there.
        permissionHandler.requestPermissions(1, listOf("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    override fun onPermissionsGranted(requestCode: Int) {
        if (requestCode == 1) {
            // The resolver is taken on the calling thread, before the coroutine starts, while
            // requireContext still has an attached fragment.
            val contentResolver = requireContext().contentResolver
            GlobalScope.launch {
                // Downloads the bitmap and inserts it into MediaStore. A null path ends the
                // coroutine without sharing.
                val bitmapPath = MediaStore.Images.Media.insertImage(
                    contentResolver, downloadBitmap(shareImage), "share", "toShare"
                ) ?: return@launch
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapPath))
                    // FLAG_ACTIVITY_NEW_DOCUMENT lets the share target open as its own document
                    // task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                }
                // The chooser starts on the main thread, and the fragment may have detached during
                // the download, so a null context skips it.
                withContext(Dispatchers.Main) {
                    val ctx = context ?: return@withContext
                    ContextCompat.startActivity(ctx, Intent.createChooser(shareIntent, null), null)
                }
            }
        }
    }

    /**
     * Supplies the base class with the generated binding's inflate function.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchMusicFragmentBinding = SearchMusicFragmentBinding::inflate

    override fun onItemActionRequested(option: ContextualOption, item: MediaItem, dialog: ContextualPlaylistDialogFragment, isChecked: Boolean) {
        // Every option just closes the dialog; the option, item and isChecked values are ignored.
        dialog.dismiss()
    }

    override fun onDetailClicked(song: SearchItem) {
        analytics.trackImpression("Player", requireContext())
        // Fills the audio item from the search result, with isLive false and "pm" as
        // firebaseDestination.
        val episodeAudioItem =
                MediaItem.AudioItem(
                        song.urlImage,
                        song.title8,
                        song.title6,
                        song.title5,
                        song.urlAudio,
                        firebaseDestination = "pm",
                        origin = song.origin,
                        idAppleMusic = song.idAm,
                        idSpotify = song.idS,
                        idNordetor = song.idNordetor,
                        urlVideo = song.urlVideo,
                        typeVideo = song.typeVideo,
                        isLive = false,
                )
        // The track's origin comes from songOrigin and falls back to an empty string when that is
        // null.
        val music =
                MusicTrack(
                        song.urlAudio,
                        song.idS,
                        "",
                        song.idAm,
                        song.title6,
                        song.title5,
                        song.urlImage,
                        origin = viewModel.songOrigin.value ?: "",
                        channel = song.idNordetor
                )
        // The %d placeholder in the subtitle resource is replaced with the quoted search query.
        val messageString = getString(R.string.search_player_subtitle_and)
        val message =
                messageString.replace(
                        "%d",
                        "\"$searchQuery\""
                )
        // The title and subtitle, current item and one-item playlist are set before the branch, so
        // they change even when playback does not start.
        playerViewModel.run {
            notifyTitleSubtitle(getString(R.string.search_title), message)
            currentItem = episodeAudioItem
            playlist = arrayListOf(episodeAudioItem)
            // When b1_2.f is true, the track plays as a one-track music request at index 0.
            // Otherwise a login rationale dialog is shown.
            if (b1_2.f) {
                playerViewModel.playEntry(
                        PlaybackRequest.MusicRequest(
                                music = music,
                                playlist = arrayListOf(music),
                                currentIndex = 0,
                                genreName = viewModel.songOrigin.value ?: ""
                        )
                )
            } else {
                // postValue updates songOrigin asynchronously, so the new phone genre value is not
                // visible right away on this thread.
                viewModel.songOrigin.postValue(viewModel.phoneGenre.value)
                LoginRationaleDialog(
                        viewModel::class.getFullName(),
                        "PLAY",
                        "LISTAAPP"
                ).show(childFragmentManager, "")
            }
        }
    }
}
