/*
 * Pairs a media item with the numeric id of its download.
 */
package app.music.offline;

public interface DownloadHolder {

  MediaItem getItem();

  long getDownloadId();
}
