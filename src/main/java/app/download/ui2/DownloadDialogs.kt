package app.download.ui2

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.download.model.SerMedia
import app.download.ui.MaximumSpaceDialog
import app.ui.DeleteDownloadDialog
import app.ui.common.MemoryDownloadDialog
import app.ui.handlers.OnlyWifiDownloadDialog
import com.prisaradio.replicapp.m80.R
import dialog.ErrorDialog
import downloaddialog.ConfirmDownloadDialog
import downloads.DownloadDialogProvider
import org.koin.core.context.GlobalContext

/** Asks before a download starts (the "confirm before downloading" setting). */
fun DownloadDialogProvider.confirmDialogBuilder(accept: () -> Unit, cancel: () -> Unit): DialogFragment =
    ConfirmDownloadDialog(accept, cancel)

/** Wi-Fi only is on and there is no Wi-Fi: accepting downloads over any network. */
fun DownloadDialogProvider.retryDialogBuilder(accept: () -> Unit, cancel: () -> Unit): DialogFragment =
    OnlyWifiDownloadDialog(accept, cancel)

/**
 * The download-space limit [limit] is exceeded. Accepting opens the space picker; [accept] runs with
 * the size picked there.
 */
fun DownloadDialogProvider.maxSizeDialogBuilder(limit: Long, accept: (Long) -> Unit, cancel: () -> Unit): DialogFragment =
    MaximumSpaceDialog(limit, cancel, accept)

fun DownloadDialogProvider.memoryDialogBuilder(dismiss: () -> Unit): DialogFragment = MemoryDownloadDialog(dismiss)

fun DownloadDialogProvider.deleteDialog(media: SerMedia): DialogFragment =
    DeleteDownloadDialog().apply { arguments = bundleOf("id" to media.id, "url" to media.remoteDownloadUrl) }

/** The episode can't be downloaded (it has no id). */
@Suppress("UnusedReceiverParameter")
fun DownloadDialogProvider.errorDialog(): DialogFragment = GlobalContext.get().get<Context>().let {
    ErrorDialog(it.getString(R.string.download_error_title), it.getString(R.string.download_error_description), it.getString(R.string.download_error_button))
}
