package callbacks

import android.content.Context
import android.content.Intent
import androidx.lifecycle.AppServices
import app.download.data.DownloadInfo
import app.download.model.SerMedia
import kotlinx.coroutines.launch

/** Opens the downloads (offline mode) screen when it is in the app. */
class OpenDownloadsHandler(private val context: Context) : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) {
        val intent = Intent().setClassName(context, "com.nordetor.radio.presentation.views.offlineMode.OfflineModeActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }
}

/** Starts the transfer on the download manager's IO scope, since startDownload blocks. */
object StartDownloadHandler : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) {
        with(AppServices.downloadManager) { launch { startDownload(media) } }
    }
}

/** The manager keeps no partial files, so pausing stops the transfer and resuming starts it again. */
object PauseDownloadHandler : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) {
        requestAction(media, DownloadInfo.TaskAction.CANCEL)
    }
}

object ResumeDownloadHandler : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) = StartDownloadHandler(media)
}

object CancelDownloadHandler : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) {
        requestAction(media, DownloadInfo.TaskAction.CANCEL)
    }
}

/** A running transfer is told to remove itself; a finished one is deleted. */
object DeleteDownloadHandler : (SerMedia) -> Unit {
    override fun invoke(media: SerMedia) {
        if (!requestAction(media, DownloadInfo.TaskAction.REMOVE)) {
            with(AppServices.downloadManager) { launch { deleteMedia(media) } }
        }
    }
}

private fun requestAction(media: SerMedia, action: DownloadInfo.TaskAction): Boolean {
    val info = AppServices.downloadManager.getActiveDownloads().find { it.id == media.id }?.getDownloadInfo()
    if (info?.getAction() != DownloadInfo.TaskAction.DOWNLOAD) return false
    info.setAction(action)
    return true
}
