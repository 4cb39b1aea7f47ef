/*
 * A global holder: its three lateinit fields are assigned elsewhere, and downloadNavigation
 * returns the same object as dialogHelper.
 */
package androidx.lifecycle

import app.download.SERDownloadManager
import dialogs.DialogHelper
import downloads.DownloadDialogProvider

/** The download services, published once by the Application. */
object AppServices {
    /**
     * Reading any of these fields before it is assigned throws.
     */
    lateinit var downloadManager: SERDownloadManager
    lateinit var dialogHelper: DialogHelper
    lateinit var downloadDialogProvider: DownloadDialogProvider

    val downloadNavigation: DialogHelper
        get() = dialogHelper
}
