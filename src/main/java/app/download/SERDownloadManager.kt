/*
 * Downloads remote media into local temp files and tracks them in an in-memory list and a running
 * byte total, both guarded by the manager's own monitor. At construction a coroutine on the IO
 * dispatcher loads the stored media, drops rows whose file is gone and counts the bytes of the
 * rest. startDownload goes through a fixed chain of checks: already running, user confirmation,
 * Wi-Fi, free space and the byte limit. It then registers the run, streams the URL into the temp
 * file and picks success, cancel, remove or fail from the final task state. Each exit taken after
 * the bytes were counted subtracts them again, while success keeps them counted until deleteMedia.
 * mediaListFlow republishes the successful media after each change.
 */
package app.download

import android.os.Environment
import android.os.StatFs
import android.util.Log
import app.download.data.DownloadInfo
import app.download.model.SerDownloadInProgress
import app.download.model.SerMedia
import app.download.model.SerProgress
import cleanup.MediaCleaner
import confirm.ConfirmConfig
import data.MediaLocalDataSource
import helper.ConnectivityHelper
import helper.FileHelper
import helper.StorageHelper
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import loading.MediaLoader
import config.MemoryConfig
import removal.MediaRemover
import saving.MediaSaver
import settings.DownloadSettings
import store.MediaStore

class SERDownloadManager(
    private val fileHelper: FileHelper,
    private val storageHelper: StorageHelper,
    private val connectivity: ConnectivityHelper,
    private val downloadRepository: MediaSaver,
    private val localMediaRepository: MediaCleaner,
    private val mediaRemover: MediaRemover,
    private val settingsProvider: MediaLoader,
    private val mediaStore: MediaStore,
    private val wifiSettings: DownloadSettings,
    private val memoryConfig: MemoryConfig,
    private val memoryLimitConfig: DownloadSettings,
    private val downloadConfirmConfig: ConfirmConfig
) : CoroutineScope {

    /**
     * Bytes of finished media plus counted running downloads, checked against maxMemoryConfig in
     * startDownload. A downloadedBytes of -1 means the size is unknown, and onDownloadSucceeded
     * skips it.
     */
    private var totalSize = 0L

    /**
     * A one-shot permission. When confirmation is required, a caller sets it true before
     * startDownload. Passing the confirmation gate resets it to false, so every further start
     * needs a new true.
     */
    @Volatile
    var confirmed = false

    /**
     * One token per download that is past registration. It is used to refuse a second start of the
     * same id, and finishDownload or releaseStart removes the token.
     */
    private val activeDownloads = mutableListOf<SerDownloadInProgress>()
    /**
     * Every media known by id, added by init, startDownload and getProgressFlow. deleteMedia and
     * resetMedia only reset the status of an entry and leave it in the list.
     */
    private val mediaList = mutableListOf<SerMedia>()

    /**
     * Holds only the successful entries, rebuilt with successfulMedia after each change.
     */
    val mediaListFlow =
        MutableStateFlow<List<SerMedia>>(emptyList())

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.IO

    init {
        DebugLog.log("init")
        launch {
            // first() takes one emission of the DAO query and stops collecting, so later database
            // changes are not seen here.
            val res = (settingsProvider.dataSource as MediaLocalDataSource).dao.getAll()
            val mList = res.first()
            val progressList = mutableListOf<SerMedia>()
            // The lock is held for the whole loop because startDownload and getProgressFlow can
            // add to mediaList at the same time.
            synchronized(this@SERDownloadManager) {
                mList.forEach { mItem ->
                    if (!File(mItem.localPath).exists()) {
                        DebugLog.log("delete local media = ${mItem.id}")
                        progressList.add(mItem)
                    } else {
                        DebugLog.log("add local media = ${mItem.id}")
                        // If startDownload or getProgressFlow already added this id, the stored
                        // copy is not added, and the existing entry is marked finished instead.
                        mediaList.firstOrNull { it.id == mItem.id }?.let {
                            // A running download has already counted its bytes.
                            if (!isDownloadInProgress(it.id)) onDownloadSucceeded(it)
                        } ?: run {
                            onDownloadSucceeded(mItem)
                            mediaList.add(mItem)
                        }
                    }
                }
                DebugLog.log("downloads size = ${mediaList.size}")
            }

            (localMediaRepository.dataSource as MediaLocalDataSource).dao.delete(progressList)

            mediaListFlow.value = successfulMedia()
        }
    }

    /**
     * Caller holds the lock. Example: a media with 2000000 downloadedBytes becomes SUCCESS at 100
     * and raises totalSize by 2000000. With -1 it is marked SUCCESS but adds nothing.
     */
    private fun onDownloadSucceeded(media: SerMedia) {
        media.updateStatus(100, SerProgress.Status.SUCCESS)
        if (media.downloadedBytes != -1L) {
            totalSize += media.downloadedBytes
            DebugLog.log("total size = $totalSize")
        }
    }

    /**
     * Drops the run's token and sets the final status. The byte count is left alone, so each
     * caller that abandons the bytes subtracts them itself.
     */
    private fun finishDownload(
        serDownloadInProgress: SerDownloadInProgress,
        media: SerMedia,
        progress: Int,
        status: SerProgress.Status
    ) {
        synchronized(this) {
            activeDownloads.remove(serDownloadInProgress)
        }

        media.updateStatus(progress, status)
    }

    /** The finished media, read under the lock that guards mediaList. */
    private fun successfulMedia() = synchronized(this) { mediaList.filter { it.isSuccess() } }

    /**
     * Undoes the registration step of startDownload by dropping the token and subtracting the
     * bytes that step added. It is used on every exit taken before the transfer starts.
     */
    private fun releaseStart(serDownloadInProgress: SerDownloadInProgress, media: SerMedia) {
        synchronized(this) {
            activeDownloads.remove(serDownloadInProgress)
            totalSize -= media.downloadedBytes
            DebugLog.log("total size = $totalSize")
        }
    }

    /**
     * The monitor is reentrant, so callers that already hold the lock, such as init and
     * startDownload, can call this.
     */
    private fun isDownloadInProgress(
        id: String
    ): Boolean = synchronized(this) {
        val inProgress = activeDownloads.any {
            it.id == id
        }
        if (inProgress) {
            DebugLog.log("download in progress")
            true
        } else {
            false
        }
    }

    /**
     * Removes the final file and the temp file, then resets the entry to IDLE and subtracts its
     * bytes. The id must already be in mediaList, because first throws NoSuchElementException
     * otherwise.
     */
    fun deleteMedia(media: SerMedia) {

        val file = fileHelper.getFile(media.remoteDownloadUrl)
        if ((file != null) && (file.exists())) {
            file.delete()
        }

        val tempFile = fileHelper.getTempFile(media.id, media.remoteDownloadUrl)
        if ((tempFile != null) && (tempFile.exists())) {
            tempFile.delete()
        }

        mediaRemover.remove(media)

        synchronized(this) {
            mediaList.first {
                it.id == media.id
            }.run {
                updateStatus(0, SerProgress.Status.IDLE)
                totalSize -= downloadedBytes
                DebugLog.log("total size = $totalSize")
            }
        }

        mediaListFlow.value = successfulMedia()
    }

    /**
     * with(item) makes bare names like id refer to item. This blocks the calling thread for the
     * size lookups and the whole transfer.
     */
    fun startDownload(item: SerMedia): Unit = with(item) {

        DebugLog.log("start download")

        // The stored instance for this id, which may not be item. All later status updates go to
        // it, so observers of a flow from getProgressFlow see them.
        val downloadFlow = synchronized(this@SERDownloadManager) {
            mediaList.firstOrNull { it.id == id } ?: run {
                DebugLog.log("save item = ${this@with}")
                mediaList.add(item)
                item
            }
        }

        val download = synchronized(this@SERDownloadManager) {
            isDownloadInProgress(downloadFlow.id)
        }

        if (download) {
            // There is a download in progress with this id so we better not try
            // and launch a new download.
            return
        }

        // Re-downloading a finished media first deletes it and subtracts its bytes, so the count
        // added again at registration is not doubled.
        if (downloadFlow.isSuccess()) {
            deleteMedia(downloadFlow)
        }

        // Set before the gates so the item leaves mediaListFlow. Each gate that fails overwrites
        // this with its own FAIL status.
        downloadFlow.updateStatus(0, SerProgress.Status.DOWNLOAD)

        mediaListFlow.value = successfulMedia()

        synchronized(this@SERDownloadManager) {
            val isConfirmed =
                downloadConfirmConfig.settings.preferences.confirmDownloadConfig()
            // The flag is reset even when no confirmation is required.
            if (isConfirmed && !confirmed) {
                downloadFlow.updateStatus(
                    progress = 0,
                    status = SerProgress.Status.FAIL_CONFIRM_DOWNLOAD
                )
                return
            } else {
                confirmed = false
            }
        }

        val wifiConfig = wifiSettings.preferences.wifiOnlyDownloadsConfig()
        if (wifiConfig && !connectivity.isWifiConnected) {
            DebugLog.log("only wifi enabled and there is no wifi")
            downloadFlow.updateStatus(0, SerProgress.Status.FAIL_WIFI)
            return
        }

        // Check there is enough local space to download the media

        val availableSpace =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                storageHelper.context.getExternalFilesDir(null)?.absoluteFile?.let {
                    val stat = StatFs(it.path)
                    val bSize = stat.blockSizeLong
                    val bAvailable = stat.availableBlocksLong
                    bSize * bAvailable
                } ?: -1L
            } else {
                -1L
            }

        // A remote size of -1 (unknown) never exceeds the free space on a mounted volume, so such
        // downloads pass this check.
        if (availableSpace < storageHelper.getRemoteFileSize(downloadFlow.remoteDownloadUrl)) {
            downloadFlow.updateStatus(0, SerProgress.Status.FAIL_FIT_MEMORY)
            return
        }

        // The size is fetched only while still unknown, and it is the byte count that the
        // registration step adds to totalSize.
        if (downloadFlow.downloadedBytes == -1L) {
            downloadFlow.updateDownloadedBytes(storageHelper.getRemoteFileSize(downloadFlow.remoteDownloadUrl))
        }

        // A fresh token for this run. Removal matches this exact instance.
        val serDownloadInProgress =
            SerDownloadInProgress(downloadFlow.id)

        // Registered in the same step as the count, so a second start of this id stops here.
        // Counted before the limit check. For example, totalSize 4000000 plus 5000000 against a
        // limit of 8000000 exceeds it and is rolled back below.
        synchronized(this@SERDownloadManager) {
            if (isDownloadInProgress(downloadFlow.id)) {
                return
            }
            activeDownloads.add(serDownloadInProgress)
            if (!downloadFlow.isSuccess()) {
                totalSize += downloadFlow.downloadedBytes
                DebugLog.log("total size = $totalSize")
            }
        }

        // Check that total download (pending and finished) is not larger
        // than the configuration

        synchronized(this@SERDownloadManager) {
            // A limit of -1 disables the check.
            val maxConfig = memoryLimitConfig.preferences.maxMemoryConfig()

            if ((maxConfig != -1L) && (totalSize > maxConfig)) {
                downloadFlow.updateStatus(0, SerProgress.Status.FAIL_MAX_CONFIG_MEMORY)
                releaseStart(serDownloadInProgress, downloadFlow)
                return
            }
        }

        // A URL that cannot be parsed rolls back the registration and ends with FAIL_DOWNLOAD.
        val url = try {
            URL(downloadFlow.remoteDownloadUrl)
        } catch (e: Throwable) {
            DebugLog.log("error with url = ${downloadFlow.remoteDownloadUrl}")
            releaseStart(serDownloadInProgress, downloadFlow)
            downloadFlow.updateStatus(0, SerProgress.Status.FAIL_DOWNLOAD)
            return
        }

        val tempFile = fileHelper.getTempFile(downloadFlow.id, downloadFlow.remoteDownloadUrl) ?: run {
            releaseStart(serDownloadInProgress, downloadFlow)
            downloadFlow.updateStatus(0, SerProgress.Status.FAIL_DOWNLOAD)
            return
        }

        val absolutePath = tempFile.absolutePath

        // Stored with the row on success. Init later drops the row if no file exists at this path.
        downloadFlow.updateLocalPath(absolutePath)

        val progressCallback = ProgressCallback(downloadFlow)
        // Keeps the bytes counted and inserts the row so it survives a restart.
        val successAction = {
            DebugLog.log("success :: id = ${serDownloadInProgress.id}")
            finishDownload(
                serDownloadInProgress,
                downloadFlow,
                100,
                SerProgress.Status.SUCCESS
            )
            (downloadRepository.dataSource as MediaLocalDataSource).dao.insert(downloadFlow)

            mediaListFlow.value = successfulMedia()
        }
        // This action and the fail and remove actions differ only in the status they set. Each one
        // also removes the media and subtracts its bytes.
        val cancelAction = {
            DebugLog.log("cancel :: id = ${downloadFlow.id}")
            finishDownload(
                serDownloadInProgress,
                downloadFlow,
                0,
                SerProgress.Status.CANCEL
            )
            mediaRemover.remove(downloadFlow)
            synchronized(this@SERDownloadManager) {
                totalSize -= downloadFlow.downloadedBytes
                DebugLog.log("total size = $totalSize")
            }
        }

        val failAction = {
            DebugLog.log("fail :: id = ${downloadFlow.id}")
            finishDownload(
                serDownloadInProgress,
                downloadFlow,
                0,
                SerProgress.Status.FAIL_DOWNLOAD
            )
            mediaRemover.remove(downloadFlow)
            synchronized(this@SERDownloadManager) {
                totalSize -= downloadFlow.downloadedBytes
                DebugLog.log("total size = $totalSize")
            }
        }
        val removeAction = {
            DebugLog.log("removed :: id = ${downloadFlow.id}")
            finishDownload(
                serDownloadInProgress,
                downloadFlow,
                0,
                SerProgress.Status.IDLE
            )
            mediaRemover.remove(downloadFlow)
            synchronized(this@SERDownloadManager) {
                totalSize -= downloadFlow.downloadedBytes
                DebugLog.log("total size = $totalSize")
            }
        }
        // Its state, read in finally, chooses the outcome: CANCEL or REMOVE lead to those actions,
        // and anything else leads to success unless the transfer threw.
        val downloadInfo = serDownloadInProgress.getDownloadInfo()

        downloadInfo.updateTaskAction(DownloadInfo.TaskAction.DOWNLOAD)

        var inputStream: InputStream? = null
        var writer: FileOutputStream? = null
        // Set once the download failed, so that success is not reported afterwards
        var failed = false

        try {
            // log returns Unit, and run on it just opens the stream after logging.
            inputStream = DebugLog.log("init download").run {
                url.openStream()
            }

            writer = FileOutputStream(tempFile)

            DebugLog.log("write file download")

            // The expected byte count and the callback go to download, which reports progress
            // through ProgressCallback.
            downloadInfo.download(
                inputStream,
                writer,
                downloadFlow.downloadedBytes,
                progressCallback
            )
        } catch (e: Exception) {
            if (DebugLog.level == DebugLog.LogLevel.DEBUG) {
                Log.e(TAG, "error = ${e.message}")
            }
            // Stops the else branch in finally from reporting success after failAction has already
            // run.
            failed = true
            tempFile.delete()
            failAction()
        } finally {
            DebugLog.log("finish download __ state = ${downloadInfo.getState()}")
            // The streams are closed before any branch deletes the temp file.
            writer?.close()
            inputStream?.close()
            when (downloadInfo.getState()) {
                DownloadInfo.TaskAction.CANCEL -> {
                    tempFile.delete()
                    cancelAction()
                }
                DownloadInfo.TaskAction.REMOVE -> {
                    tempFile.delete()
                    removeAction()
                }
                else -> {
                    if (!failed) {
                        successAction()
                    }
                }
            }
            // Leaves the task state IDLE after the outcome has been handled.
            downloadInfo.updateTaskAction(DownloadInfo.TaskAction.IDLE)
        }
        return
    }

    /**
     * Returns the stored entry's flow for this id. If no entry has one, item itself is added to
     * mediaList, so a later startDownload for the id finds and updates that same instance.
     */
    fun getProgressFlow(item: SerMedia): MutableStateFlow<SerProgress?>? = with(item) {
        synchronized(this@SERDownloadManager) {
            val download = mediaList.firstOrNull {
                it.id == id
            }

            var flow = download?.progressFlow
            if (download != null) {
                DebugLog.log("flow = $flow")
            }

            if (flow == null) {
                DebugLog.log("create download")

                mediaList.add(item)

                flow = progressFlow
                DebugLog.log("flow = $flow")
            }

            DebugLog.log("progress flow = $flow")
            flow
        }
    }

    /**
     * Only the status changes. Files, stored rows and totalSize are left alone.
     */
    fun resetMedia(item: SerMedia) {
        with(item) {
            synchronized(this@SERDownloadManager) {
                mediaList.firstOrNull {
                    it.id == id
                }?.updateStatus(0, SerProgress.Status.IDLE)
            }
        }
    }

    /**
     * A copy, so callers can iterate over it without holding the lock.
     */
    fun getActiveDownloads(): List<SerDownloadInProgress> = synchronized(this) { activeDownloads.toList() }

    /** The remote size of the file at this URL, -1 when unknown. Blocking. */
    fun String.sizeOf(): Long = storageHelper.getRemoteFileSize(this)

    /**
     * These settings methods read and write the preferences directly. startDownload reads them
     * again on every call, so a change applies from the next start.
     */
    fun getWifiOption(): Boolean = wifiSettings.preferences.wifiOnlyDownloadsConfig()

    fun setWifiOption(enabled: Boolean) = wifiSettings.preferences.setWifiOnlyDownloadsConfig(enabled)

    /** The download space limit in bytes; -1 is no limit. */
    fun getMaxMemory(): Long = memoryLimitConfig.preferences.maxMemoryConfig()

    fun setMaxMemory(size: Long) = memoryLimitConfig.preferences.setMaxMemoryConfig(size)

    fun getUserConfirmation(): Boolean = downloadConfirmConfig.settings.preferences.confirmDownloadConfig()

    fun setUserConfirmation(enabled: Boolean) = downloadConfirmConfig.settings.preferences.setConfirmDownloadConfig(enabled)

    /**
     * Passed to DownloadInfo.download, and each progress value it reports is stored on the media
     * with the status kept at DOWNLOAD.
     */
    class ProgressCallback(
        private val media: SerMedia
    ) : (Int) -> Unit {
        override fun invoke(progress: Int) {
            DebugLog.log("progress = $progress")
            media.updateStatus(progress, SerProgress.Status.DOWNLOAD)
        }
    }

    companion object {
        /**
         * Also used by DebugLog as its log tag.
         */
        internal const val TAG = "SERDownloadManager"
    }
}
