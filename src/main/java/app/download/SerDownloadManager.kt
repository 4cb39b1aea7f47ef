/*
 * Lets code write SERDownloadManager as SerDownloadManager; both name one type.
 */
package app.download

typealias SerDownloadManager = SERDownloadManager
