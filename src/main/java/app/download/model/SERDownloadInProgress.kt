/*
 * Pairs a download id with its DownloadInfo, which defaults to DownloadInfo().
 */
package app.download.model

import app.download.data.DownloadInfo

data class SerDownloadInProgress(
    val id: String,
    val download: DownloadInfo = DownloadInfo()
) {
    fun getDownloadInfo(): DownloadInfo = download
}

