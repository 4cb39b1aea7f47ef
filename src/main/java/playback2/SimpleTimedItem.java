/*
 * Pairs a media item with a start time and exposes both through DownloadHolder, where the start
 * time also serves as the download id.
 */
package playback2;

import app.music.offline.DownloadHolder;
import app.music.offline.MediaItem;

public final class SimpleTimedItem implements DownloadHolder {
    public final MediaItem item;
    public final long startTime;

    public SimpleTimedItem(final MediaItem item, final long startTime) {
        this.item = item;
        this.startTime = startTime;
    }

    @Override
    public final long getDownloadId() {
        return this.startTime;
    }

    @Override
    public final MediaItem getItem() {
        return this.item;
    }
}
