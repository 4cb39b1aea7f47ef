/*
 * Shows a podcast program's detail screen as a RecyclerView driven by DetailPodcastViewModel.
 * States arrive in renderState and transitions in handleTransition. renderState pushes the episode
 * list, the program and the login flags into PodcastDetailAdapter2, and rebuilds the three option
 * lists that the adapter's callbacks later pass to ContextualPlaylistDialogFragment. Dialog picks
 * come back through onItemActionRequested. A share request first asks for a storage permission,
 * and the grant then shares the stored text and image. onResume and onPause walk the episode rows
 * on screen to restart or cancel their download progress updates.
 */
package com.nordetor.radio.presentation.home.podcast.detail

import android.Manifest
import android.annotation.SuppressLint
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.base.FavouritesManager
import app.contextual.ContextualOption
import app.download.ui2.DownloadProgressViewManager
import app.listeners2.PlayerController
import app.navigation.ActionDetailPodcastFragmentToVideoPlayerActivity2
import app.navigation.DetailPodcastFragmentArgs
import app.podcast.PodcastDetailAdapter
import app.podcast.PodcastDetailAdapter2
import app.ui2.UiHelpers
import app.databinding.DetailPodcastFragmentBinding
import model.ListItem
import media.MediaItem
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogFragment
import com.nordetor.radio.presentation.typeslivescomponents.playlist.dialogs.ContextualPlaylistDialogViewEntry
import com.nordetor.radio.presentation.views.players.video.VideoPlayerViewEntry
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.ext.getFullName

class DetailPodcastFragment :
    BaseFragment<DetailPodcastFragmentBinding, DetailPodcastViewModel, Parcelable, Any>(),
    PodcastDetailAdapter2.DetailCallback,
    ContextualPlaylistDialogFragment.ContextualPlaylistDialogListener {

    private val navArgs: DetailPodcastFragmentArgs by navArgs()
    /**
     * These three lists are assigned only in renderState's Podcast branch. Reading them in a
     * dialog callback before the first Podcast state throws UninitializedPropertyAccessException.
     */
    private lateinit var podcastContextualList: ArrayList<ContextualOption>
    private lateinit var programContextualList: ArrayList<ContextualOption>
    private lateinit var videoContextualList: ArrayList<ContextualOption>

    /**
     * The view model needs the entry to be a FirebaseDestination whose itemProgram is an
     * ProgramItem. Any other shape throws ClassCastException the first time the view
     * model is read.
     */
    private val detailPodcastViewModel: DetailPodcastViewModel by viewModel {
        parametersOf(
            (navArgs.entry as DetailPodcastViewEntry.FirebaseDestination).itemProgram
                    as MediaItem.ProgramItem
        )
    }

    /**
     * Each Koin lookup runs on first access to value. LazyThreadSafetyMode.NONE adds no locking,
     * so the first access should happen on one thread; here both are read from setupView and the
     * callbacks.
     */
    private val favoritesUseCaseLazy = inject<FavouritesManager>(mode = LazyThreadSafetyMode.NONE)
    private val contentRepositoryLazy = inject<PlayerController>(mode = LazyThreadSafetyMode.NONE)

    /**
     * Holds the pending share data between onShareRequested and onPermissionsGranted. A second
     * request before the grant overwrites the first one.
     */
    private var shareImage = ""
    private var shareText = ""

    /**
     * The first read of viewModel resolves detailPodcastViewModel, which runs the navArgs cast
     * described above.
     */
    override val viewModel: DetailPodcastViewModel get() = detailPodcastViewModel

    override fun setupView() {
        // The adapter starts with an empty program and no items. renderState fills in program,
        // items, maxVisible, showAll and podcastName later.
        binding?.rvRootPodcastDetail?.run {
            setHasFixedSize(true)
            val adapterPodcastDetail = PodcastDetailAdapter2(
                favoritesUseCaseLazy.value,
                MediaItem.ProgramItem("", "", "", ""),
                contentRepositoryLazy.value,
                viewModel.sharedPreferencesUseCase.getCurrentSubscription()
            )
            // Setting the callback routes the adapter's DetailCallback events to the overrides
            // below.
            adapterPodcastDetail.callback = this@DetailPodcastFragment
            adapter = adapterPodcastDetail
        }
    }

    override fun setupListeners() {}

    override fun renderState(state: Parcelable) {
        // Any state that is not a DetailPodcastState throws ClassCastException. DetailPodcastState
        // values other than Podcast fall through and do nothing.
        when (val podcastState = state as DetailPodcastState) {
            is DetailPodcastState.Podcast -> {
                val list = podcastState.podcastList
                val itemProgram = podcastState.itemProgram
                // If itemProgram is null, the adapter is left unchanged, but the contextual lists
                // below are still rebuilt.
                if (itemProgram != null) {
                    // A null or empty subscription becomes "", so uId is never null.
                    itemProgram.uId = if (viewModel.sharedPreferencesUseCase.getCurrentSubscription()
                            .isNullOrEmpty()
                    ) ""
                    else viewModel.sharedPreferencesUseCase.getCurrentSubscription()!!
                    // This is an unchecked cast. It throws ClassCastException if the view model's
                    // list is not an ArrayList.
                    val podcastItems = list as ArrayList<ListItem>
                    val numberOfProgram = podcastState.numberOfProgram
                    val isLogged = podcastState.isLogged
                    val adapter = binding?.rvRootPodcastDetail?.adapter as? PodcastDetailAdapter2
                    adapter?.run {
                        analytics.currentScreen = DetailPodcastViewModel::class.getFullName()
                        val showName = viewModel.sharedPreferencesUseCase.getCurrentSubscription()
                        this.items = podcastItems
                        this.program = itemProgram
                        this.maxVisible = numberOfProgram

                        this.showAll = isLogged
                        // When the user is logged in, podcastName takes the subscription value,
                        // which may be null. Otherwise it is "".
                        this.podcastName = if (isLogged) showName else ""
                        this.notifyDataSetChanged()
                    }
                }
                // Only the podcast list can offer a download, and only when the user is logged in.
                // For example, register=true and isLogged=false gives [fav, share].
                podcastContextualList = buildContextualOptions(podcastState.register, podcastState.isLogged)
                programContextualList = buildContextualOptions(podcastState.register, false)
                videoContextualList = buildContextualOptions(podcastState.register, false)
            }
        }
    }

    override fun handleTransition(event: Any) {
        // Any event that is not a PodcastDetailState throws ClassCastException. A Selection with a
        // null selection does nothing.
        when (val e = event as PodcastDetailState) {
            is PodcastDetailState.Selection -> {
                e.selection?.let {
                    findNavController().navigate(
                        ActionDetailPodcastFragmentToVideoPlayerActivity2(
                            VideoPlayerViewEntry.Video(it, "")
                        )
                    )
                }
            }
            is PodcastDetailState.Loading -> setLoading(e.toShow)
        }
    }

    /**
     * Builds the options in a fixed order: fav, then share, then download. Share is always
     * present. For example, register=false and download=true gives [share, download].
     */
    private fun buildContextualOptions(
        register: Boolean,
        download: Boolean
    ): ArrayList<ContextualOption> {
        return ArrayList<ContextualOption>().apply {
            if (register) {
                add(
                    ContextualOption(
                        image = R.drawable.ic_addfav,
                        description = getString(R.string.title_fav_unselected),
                        type = "fav"
                    )
                )
            }
            add(
                ContextualOption(
                    image = R.drawable.ic_compartir,
                    description = getString(R.string.title_share),
                    type = "share"
                )
            )
            if (download) {
                add(
                    ContextualOption(
                        image = R.drawable.ic_download,
                        description = getString(R.string.download),
                        type = "download"
                    )
                )
            }
        }
    }

    override fun onItemSelected(item: MediaItem.PodcastItem) {
        // Items with a non-blank idNordetor get the podcast options, which may include download. All
        // other items get the program options.
        getNavigator().showDialog(
            ContextualPlaylistDialogFragment(
                ContextualPlaylistDialogViewEntry.ItemPodcastEntry(
                    item,
                    if (!item.idNordetor.isBlank()) podcastContextualList else programContextualList,
                    "podcast"
                )
            ),
            "podcast"
        )
    }

    /**
     * Program rows always use programContextualList, which never contains the download option.
     */
    override fun onComponentSelected(component: MediaItem.ProgramItem) {
        getNavigator().showDialog(
            ContextualPlaylistDialogFragment(
                ContextualPlaylistDialogViewEntry.ItemProgramEntry(
                    component,
                    programContextualList,
                    "program"
                )
            ),
            "program"
        )
    }

    override fun onMenuClicked(video: MediaItem.VideoItem) {
        getNavigator().showDialog(
            ContextualPlaylistDialogFragment(
                ContextualPlaylistDialogViewEntry.ItemVideoEntry(
                    video,
                    videoContextualList,
                    "video"
                )
            ),
            "video"
        )
    }

    /**
     * Only the new item's schedule and subtitle reach the player as its title and subtitle. The
     * old item is not read.
     */
    override fun onItemSwapped(old: MediaItem.PodcastItem, new: MediaItem.PodcastItem) {
        viewModel.player.notifyTitleSubtitle(new.schedule, new.subtitle)
    }

    /**
     * The posted state carries the new video in selection, the field that handleTransition's
     * Selection branch uses to navigate to the video player.
     */
    override fun onTrackSwapped(old: MediaItem.VideoItem, new: MediaItem.VideoItem) {
        viewModel.run {
            uiStateLazy.value.selection = new
            transitionLiveData.postValue(uiStateLazy.value)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemActionRequested(
        option: ContextualOption,
        item: MediaItem,
        dialog: ContextualPlaylistDialogFragment,
        register: Boolean
    ) {
        // The list is refreshed before the dialog is dismissed, so rows such as favourite icons
        // redraw whichever option was picked.
        binding?.rvRootPodcastDetail?.run {
            adapter?.notifyDataSetChanged()
        }
        dialog.dismiss()
        // Only "fav" is handled here. "share" and "download" picks just refresh the list and close
        // the dialog.
        when (option?.type) {
            "fav" -> {
                // The check reads the favourites after the action. If the item is now contained,
                // the "added" toast is shown; otherwise the "removed" toast is shown. The toast
                // appears only when getFavoritesManager() returns true.
                val selected = favoritesUseCaseLazy.value.contains(item)
                if (viewModel.sharedPreferencesUseCase.getFavoritesManager()) {
                    val showToast =
                        if (selected) resources.getString(R.string.alert_added_to_fav) else resources.getString(R.string.alert_removed_from_fav)
                    UiHelpers.showCustomToast(this, showToast)
                }
            }
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DetailPodcastFragmentBinding {
        return DetailPodcastFragmentBinding::inflate
    }

    override fun onShareRequested(textShare: String, imageShare: String) {
        shareImage = imageShare
        shareText = textShare
        // Request code 1 ties this request to the share branch in onPermissionsGranted. shareText
        // and shareImage must be set before the request is made.
        getPermissionHandler().requestPermissions(
            1,
            listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    override fun onPlaylistItemPicked(item: MediaItem) {}

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onPermissionsGranted(callPermissionCode: Int) {
        when (callPermissionCode) {
            // The share runs in a GlobalScope coroutine that uses the text and image stored by the
            // latest onShareRequested. If context is null by then, nothing is shared.
            1 -> GlobalScope.launch {
                context?.let {
                    UiHelpers.shareImage(
                        it,
                        shareImage,
                        shareText
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            analytics.trackImpression("Detalle programa", it)
        }
        // Refresh the download progress of every episode row on screen
        binding?.rvRootPodcastDetail?.let { recyclerView ->
            val totalItems = recyclerView.adapter?.itemCount ?: 0
            // findViewHolderForAdapterPosition returns null for positions that have no bound
            // holder. Only rows currently laid out, in both the outer and the nested list, are
            // rebound.
            for (i in 0 until totalItems) {
                val vh = recyclerView.findViewHolderForAdapterPosition(i)
                if (vh is PodcastDetailAdapter2.EpisodesHolder) {
                    val totalItemsItems = vh.binding.recyclerView.adapter?.itemCount ?: 0
                    for (p in 0 until totalItemsItems) {
                        val child = vh.binding.recyclerView.findViewHolderForAdapterPosition(p)
                        if (child is PodcastDetailAdapter.PodcastViewHolder) {
                            val media = child.progressHelper.media
                            // Rebinding with the helper's own media restarts the progress updates
                            // that onPause cancelled. A holder that was never given media is
                            // skipped.
                            if (media != null)
                                child.progressHelper.bind(media)
                        }
                    }
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Stop download progress updates and close any open download dialogs
        binding?.rvRootPodcastDetail?.let { rootRecyclerView ->
            val totalItems = rootRecyclerView.adapter?.itemCount ?: 0
            for (i in 0 until totalItems) {
                val vh = rootRecyclerView.findViewHolderForAdapterPosition(i)
                if (vh is PodcastDetailAdapter2.EpisodesHolder) {
                    val recyclerView = vh.binding.recyclerView
                    val totalItemsItems = recyclerView.adapter?.itemCount ?: 0
                    for (p in 0 until totalItemsItems) {
                        val child = recyclerView.findViewHolderForAdapterPosition(p)
                        if (child is PodcastDetailAdapter.PodcastViewHolder) {
                            // Cancelling the helper's scope stops its progress updates until
                            // onResume rebinds it.
                            child.progressHelper.scope.cancel()
                            // These dismissals sit inside the episode loop. They run once per
                            // laid-out episode holder, and not at all when no episode row is on
                            // screen.
                            DownloadProgressViewManager.getDownloadNavigation().dismissDialog(
                                "download_error_dialog_tag"
                            )
                            DownloadProgressViewManager.getDownloadNavigation().dismissDialog(
                                "download_confirm_dialog_tag"
                            )
                            DownloadProgressViewManager.getDownloadNavigation().dismissDialog(
                                "download_delete_dialog_tag"
                            )
                            DownloadProgressViewManager.getDownloadNavigation().dismissDialog(
                                "download_max_size_dialog_tag"
                            )
                            DownloadProgressViewManager.getDownloadNavigation().dismissDialog(
                                "download_memory_dialog_tag"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clearing the adapter before super detaches the adapter, which holds this fragment as its
        // callback, from the view being destroyed.
        binding?.rvRootPodcastDetail?.adapter = null
        super.onDestroyView()
    }
}
