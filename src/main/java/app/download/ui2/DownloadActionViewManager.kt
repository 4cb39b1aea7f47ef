/*
 * Drives a single download button for one media item. bind follows the item's progress flow on an
 * IO coroutine and posts each status to the main thread. There, applyStatus shows a download or
 * delete label and icon, or hides the view. doAction reads the last status to start a download or
 * open the delete dialog, and the view's click listener is handed this manager. All coroutines
 * share one scope, which bind cancels and getScope rebuilds, so only the latest bind keeps
 * listening.
 */
package app.download.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.download.model.SerMedia
import app.download.model.SerProgress
import com.prisaradio.replicapp.m80.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DownloadActionViewManager(
    actionView: ConstraintLayout
) {

    private val actionView: ViewGroup = actionView

    /**
     * Once cancelled, this field is replaced by getScope, so callers go through getScope rather
     * than reading it directly.
     */
    private var scope = createScope()

    /**
     * Only the progress collector in bind writes this, so it stays uninitialized until the first
     * emission, and doAction checks that before reading it.
     */
    lateinit var status: SerProgress.Status
    lateinit var media: SerMedia

    init {
        actionView.setOnClickListener(DownloadActionClickListener(this))
    }

    /**
     * Scans the direct children in order and returns the first one that is an ImageView.
     */
    private fun findImageView(): ImageView {
        var i = 0
        while (i < actionView.childCount && actionView.getChildAt(i) !is ImageView) {
            i++
        }
        return actionView.getChildAt(i) as ImageView
    }

    /**
     * Same scan as findImageView, but for the first TextView child.
     */
    private fun findTextView(): TextView {
        var i = 0
        while (i < actionView.childCount && actionView.getChildAt(i) !is TextView) {
            i++
        }
        return actionView.getChildAt(i) as TextView
    }

    private fun createScope(): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling the others, and the handler
        // shows the error dialog on the main thread for uncaught exceptions.
        return CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ ->
            actionView.post {
                // This tag is shared with doAction's error path, so both go through the same
                // debounced dialog call.
                DownloadServices.downloadNavigation.showDialogDebounced("download_error_dialog_tag") {
                    DownloadServices.downloadDialogProvider.errorDialog()
                }
            }
        })
    }

    /**
     * A cancelled scope stays inactive for good, so after cancel the next call builds a new one
     * with its own SupervisorJob and handler.
     */
    fun getScope(): CoroutineScope {
        if (!scope.isActive) {
            scope = createScope()
        }
        return scope
    }

    fun bind(media: SerMedia) {
        this.media = media
        // Stops the collector from any earlier bind, and the getScope calls below then see the
        // cancelled scope and create a new one. A blank id leaves the view with no collector and
        // its last applied status.
        getScope().cancel()
        if (media.id.isBlank()) {
            return
        }
        getScope().launch(Dispatchers.IO) {
            // A null flow and null emissions are skipped, and each emission overwrites status
            // before scheduling a UI update.
            DownloadServices.downloadManager.getProgressFlow(media)?.filterNotNull()?.collect { progress: SerProgress ->
                status = progress.status
                getScope().launch(Dispatchers.Main) {
                    // applyStatus reads status when it runs, so with fast emissions it may apply a
                    // value newer than the one that scheduled it.
                    applyStatus()
                }
            }
        }
    }

    private fun applyStatus() {
        // Only IDLE and SUCCESS have an action, and every other status hides the button, so it
        // cannot be clicked mid-transfer.
        when (status) {
            SerProgress.Status.IDLE -> {
                actionView.visibility = View.VISIBLE
                findTextView().text = actionView.context.getString(R.string.download_action_download)
                findImageView().setImageResource(R.drawable.ic_download_start)
            }
            SerProgress.Status.SUCCESS -> {
                actionView.visibility = View.VISIBLE
                findTextView().text = actionView.context.getString(R.string.download_action_delete)
                findImageView().setImageResource(R.drawable.ic_download_delete)
            }
            else -> {
                actionView.visibility = View.GONE
            }
        }
    }

    fun doAction() {
        // Both lateinit fields must be set and the id must be non-blank, so a click before the
        // first progress emission ends in the error dialog.
        if (::status.isInitialized && ::media.isInitialized && !media.id.isBlank()) {
            when (status) {
                SerProgress.Status.IDLE -> {
                    getScope().launch(Dispatchers.IO) {
                        DownloadServices.downloadManager.startDownload(media)
                    }
                }
                SerProgress.Status.SUCCESS -> {
                    // SUCCESS does not delete directly; the media is passed to deleteDialog
                    // instead.
                    DownloadServices.downloadNavigation.showDialogDebounced("download_delete_dialog_tag") {
                        DownloadServices.downloadDialogProvider.deleteDialog(media)
                    }
                }
                else -> {}
            }
        } else {
            DownloadServices.downloadNavigation.showDialogDebounced("download_error_dialog_tag") {
                DownloadServices.downloadDialogProvider.errorDialog()
            }
        }
    }

}
