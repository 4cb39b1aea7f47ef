/*
 * Keeps a download progress view and a separate action view in step with the download status of
 * one media item. bind stores the media, hides both views and cancels the current coroutine scope.
 * For a non-blank id it then starts two coroutines: one works out the byte size shown by the
 * progress view, and one collects the media's progress flow. For each status the collector sets
 * visibility and icons, or opens a dialog, on the main thread. getScope recreates the scope after
 * it has been cancelled, so each bind runs on a fresh scope. Dialog callbacks call back into the
 * download manager on IO to restart or reset the download.
 */
package app.download.ui2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.AppServices
import app.download.model.SerMedia
import app.download.model.SerProgress.Status
import com.nordetor.serdownloadmanager.presentation.view.DownloadProgressView
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both views must already be inflated, because construction installs the click listener on
 * progressView straight away.
 */
class DownloadProgressViewManager(private val progressView: DownloadProgressView, actionView: AppCompatImageView) {

    /**
     * Only the visibility of the action view is changed, so it is kept as a plain View.
     */
    private val actionView: View = actionView

    /**
     * The property getter would compile to getScope(), which would clash with the explicit
     * getScope() below, so the getter is renamed for the JVM.
     */
    @get:JvmName("scopeValue")
    var scope = createScope()
        private set

    /**
     * SupervisorJob lets one failing child fail without cancelling its siblings.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(
        Dispatchers.IO +
                SupervisorJob() +
                ScopeExceptionHandler(this)
    )

    /**
     * Once cancel() has run, isActive is false and this call swaps in a new scope. For example,
     * bind cancels at 65, and then the first getScope() at 67 builds the scope that both launches
     * in bind share.
     */
    fun getScope(): CoroutineScope {
        if (!scope.isActive) {
            scope = createScope()
        }
        return scope
    }

    /**
     * Both are lateinit. Reading either before it is set throws, so callers check with hasMedia or
     * hasStatus first.
     */
    lateinit var media: SerMedia
    lateinit var status: Status

    fun hasMedia() = ::media.isInitialized
    fun hasStatus() = ::status.isInitialized

    init {
        // The listener gets this manager, so a click can read the currently bound media and
        // status.
        progressView.setOnClickListener(DownloadProgressClickListener(this))
    }

    companion object {

        /**
         * These three helpers return the shared download services held by AppServices.
         */
        fun getDownloadDialogProvider(manager: DownloadProgressViewManager) = AppServices.downloadDialogProvider

        fun getDownloadManager(manager: DownloadProgressViewManager) = AppServices.downloadManager

        fun getDownloadNavigation() = AppServices.downloadNavigation

    }

    /**
     * Rebinding is allowed, and each call replaces the previous media and its coroutines.
     */
    fun bind(media: SerMedia) {
        this.media = media
        // Both views start hidden. They appear only once the flow reports DOWNLOAD or SUCCESS.
        progressView.visibility = View.GONE
        actionView.visibility = View.GONE
        // Cancelling stops the coroutines of the earlier bind, so a previous media's flow cannot
        // keep updating these views.
        getScope().cancel()
        // A blank id leaves both views hidden and starts no work.
        if (!media.id.isBlank()) {
            getScope().launch(Dispatchers.IO) {
                // -1 means no size is stored on the media; look it up from the download URL
                val size = media.downloadedBytes.takeIf { it != -1L }
                    ?: with(getDownloadManager(
                        this@DownloadProgressViewManager
                    )) {
                        // sizeOf resolves inside the with block's download manager scope. A stored
                        // value such as 5_000_000 is used unchanged, and only -1 reaches this
                        // lookup.
                        media.remoteDownloadUrl.sizeOf()
                    }
                withContext(Dispatchers.Main) {
                    // The view is updated on Main, while the lookup above ran on IO.
                    progressView.setSize(size)
                }
            }
            getScope().launch(Dispatchers.IO) {
                // A null flow means nothing is collected and the views stay hidden. filterNotNull
                // drops null emissions.
                getDownloadManager(this@DownloadProgressViewManager).getProgressFlow(media)?.filterNotNull()?.collect { progress ->
                    status = progress.status
                    // UI work is launched rather than awaited, so collection does not wait for
                    // each update. The when below reads the status field.
                    getScope().launch(Dispatchers.Main) {
                        when (status) {
                            Status.DOWNLOAD -> {
                                // While downloading, only the progress view is shown, and it gets
                                // the reported progress value.
                                progressView.visibility = View.VISIBLE
                                progressView.setDownloadState(progress.progress)
                                actionView.visibility = View.GONE
                            }
                            Status.SUCCESS -> {
                                // On success the progress view is hidden but left full with the
                                // delete icon, and the action view is shown instead.
                                progressView.visibility = View.GONE
                                progressView.binding.progress.visibility = View.INVISIBLE
                                progressView.binding.progress.progress = 100
                                progressView.binding.image.setImageResource(R.drawable.ic_download_delete)
                                actionView.visibility = View.VISIBLE
                            }
                            Status.CANCEL -> {
                                // A cancelled download is reset through the manager. Visibility is
                                // left as it already was.
                                getDownloadManager(this@DownloadProgressViewManager).resetMedia(media)
                            }
                            Status.FAIL_CONFIRM_DOWNLOAD -> {
                                progressView.visibility = View.GONE
                                actionView.visibility = View.GONE
                                // The dialog is opened through showDialogDebounced under a tag
                                // string. FAIL_WIFI passes the same tag string at 129.
                                getDownloadNavigation().showDialogDebounced("download_confirm_dialog_tag") {
                                    getDownloadDialogProvider(
                                        this@DownloadProgressViewManager
                                    ).confirmDialogBuilder(
                                        {
                                            // Accepting sets confirmed and then starts the
                                            // download, in that order, in one IO coroutine.
                                            getScope().launch(Dispatchers.IO) {
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).confirmed = true
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).startDownload(media)
                                            }
                                        },
                                        {
                                            // Declining resets the media instead of retrying.
                                            getScope().launch(Dispatchers.IO) {
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).resetMedia(media)
                                            }
                                        }
                                    )
                                }
                            }
                            Status.FAIL_WIFI -> {
                                progressView.visibility = View.GONE
                                actionView.visibility = View.GONE
                                getDownloadNavigation().showDialogDebounced("download_confirm_dialog_tag") {
                                    getDownloadDialogProvider(
                                        this@DownloadProgressViewManager
                                    ).retryDialogBuilder(
                                        {
                                            getScope().launch(Dispatchers.IO) {
                                                // Retrying turns the Wi-Fi option off before
                                                // restarting the download.
                                                getDownloadManager(this@DownloadProgressViewManager).setWifiOption(false)
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).startDownload(media)
                                            }
                                        },
                                        {
                                            getScope().launch(Dispatchers.IO) {
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).resetMedia(media)
                                            }
                                        }
                                    )
                                }
                            }
                            Status.FAIL_MAX_CONFIG_MEMORY -> {
                                progressView.visibility = View.GONE
                                actionView.visibility = View.GONE
                                // The dialog is given the current maximum memory. Its callback
                                // receives the size the user chose.
                                getDownloadNavigation().showDialogDebounced("download_max_size_dialog_tag") {
                                    getDownloadDialogProvider(
                                        this@DownloadProgressViewManager
                                    ).maxSizeDialogBuilder(
                                        getDownloadManager(this@DownloadProgressViewManager).getMaxMemory(),
                                        { size: Long ->
                                            getScope().launch(Dispatchers.IO) {
                                                // The new limit is saved first. When the Wi-Fi
                                                // option is on, confirmed is also set, and only then
                                                // is the download restarted.
                                                getDownloadManager(this@DownloadProgressViewManager).setMaxMemory(size)
                                                if (getDownloadManager(this@DownloadProgressViewManager).getWifiOption()) {
                                                    getDownloadManager(
                                                        this@DownloadProgressViewManager
                                                    ).confirmed = true
                                                }
                                                getDownloadManager(
                                                    this@DownloadProgressViewManager
                                                ).startDownload(media)
                                            }
                                        },
                                        MaxSizeCancelAction(
                                            this@DownloadProgressViewManager
                                        )
                                    )
                                }
                            }
                            Status.FAIL_FIT_MEMORY -> {
                                progressView.visibility = View.GONE
                                actionView.visibility = View.GONE
                                // A lack of space only shows a dialog, whose dismiss action is
                                // given this manager.
                                getDownloadNavigation().showDialogDebounced("download_memory_dialog_tag") {
                                    getDownloadDialogProvider(
                                        this@DownloadProgressViewManager
                                    ).memoryDialogBuilder(MemoryDismissAction(this@DownloadProgressViewManager))
                                }
                            }
                            else -> {
                                // Any other status returns the views to the not-downloaded look:
                                // both hidden, progress at 0 and the start icon.
                                progressView.visibility = View.GONE
                                actionView.visibility = View.GONE
                                progressView.binding.progress.visibility = View.INVISIBLE
                                progressView.binding.progress.progress = 0
                                progressView.binding.image.setImageResource(R.drawable.ic_download_start)
                            }
                        }
                    }
                }
            }
        }
    }
}
