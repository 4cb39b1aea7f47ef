/*
 * Holds the shared download settings; the download manager receives one.
 */
package confirm

import settings.DownloadSettings

class ConfirmConfig(val settings: DownloadSettings)
