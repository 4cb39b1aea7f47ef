/*
 * Exposes the media DAO to the data layer through its dao property.
 */
package data

import dao.MediaDao

class MediaLocalDataSource(val dao: MediaDao)
