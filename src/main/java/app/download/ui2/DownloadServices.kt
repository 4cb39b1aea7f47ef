package app.download.ui2

/** The download services, as the download views name them. */
typealias DownloadServices = androidx.lifecycle.AppServices
