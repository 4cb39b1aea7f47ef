/*
 * Handles clicks on a download progress view by reading status and media from its
 * DownloadProgressViewManager. On that manager's coroutine scope, it cancels an active download,
 * deletes a finished one, or starts a new one. Missing state or a blank id shows the error dialog
 * instead.
 */
package app.download.ui2

import android.view.View
import app.download.data.DownloadInfo
import app.download.model.SerProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadProgressClickListener(
    private val manager: DownloadProgressViewManager
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val status = if (manager.hasStatus()) manager.status else null
        val media = if (manager.hasMedia()) manager.media else null
        if (status != null && media != null && !media.id.isBlank()) {
            // The branch re-reads manager.status inside the coroutine instead of the checked
            // local, so a status change between the click and dispatch decides the action.
            manager.getScope().launch(Dispatchers.IO) {
                when (manager.status) {
                    SerProgress.Status.DOWNLOAD -> {
                        val downloadMan = DownloadProgressViewManager.getDownloadManager(manager)
                        // The lookup and action change run under the download manager's monitor,
                        // so other code locking it cannot interleave, and only a task still marked
                        // DOWNLOAD is switched to CANCEL.
                        synchronized(downloadMan) {
                            val download = downloadMan.getActiveDownloads().find { it.id == media.id }
                                ?.getDownloadInfo()
                            if (download != null && download.getAction() == DownloadInfo.TaskAction.DOWNLOAD) {
                                download.setAction(DownloadInfo.TaskAction.CANCEL)
                            }
                        }
                    }
                    SerProgress.Status.SUCCESS -> {
                        DownloadProgressViewManager.getDownloadManager(manager).deleteMedia(media)
                    }
                    else -> {
                        // Every status other than DOWNLOAD and SUCCESS starts a download.
                        DownloadProgressViewManager.getDownloadManager(manager).startDownload(media)
                    }
                }
            }
        } else {
            DownloadProgressViewManager.getDownloadNavigation().showDialogDebounced("download_error_dialog_tag") {
                DownloadProgressViewManager.getDownloadDialogProvider(manager).errorDialog()
            }
        }
    }
}
