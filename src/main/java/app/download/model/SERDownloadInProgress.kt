package app.download.model

import app.download.data.DownloadInfo

data class SERDownloadInProgress(
    val id: String,
    val download: DownloadInfo = DownloadInfo()
)
