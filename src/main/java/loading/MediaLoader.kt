/*
 * Wraps a MediaLocalDataSource, exposed as dataSource; the class has no other members.
 */
package loading

import data.MediaLocalDataSource

class MediaLoader(val dataSource: MediaLocalDataSource)
