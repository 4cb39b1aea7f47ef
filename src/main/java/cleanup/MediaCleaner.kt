/*
 * Holds a MediaLocalDataSource, public as dataSource, and declares no behaviour.
 */
package cleanup

import data.MediaLocalDataSource

class MediaCleaner(val dataSource: MediaLocalDataSource)
