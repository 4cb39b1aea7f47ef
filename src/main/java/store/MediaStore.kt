/*
 * Only carries the download settings as a public property; it defines no behaviour.
 */
package store

import settings.DownloadSettings

class MediaStore(val settings: DownloadSettings)
