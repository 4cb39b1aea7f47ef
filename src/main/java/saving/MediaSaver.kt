/*
 * Only carries the local media data source as a public property; it defines no behaviour.
 */
package saving

import data.MediaLocalDataSource

class MediaSaver(val dataSource: MediaLocalDataSource)
