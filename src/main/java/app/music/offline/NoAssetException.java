/*
 * IOException for a missing asset. It is built either from an unmatched MIME type or from an item,
 * whose id it reports.
 */
package app.music.offline;

import java.io.IOException;

public final class NoAssetException extends IOException {

    public NoAssetException(String mimeType) {
        super("Unable to bind a sample queue to TrackGroup with mime type " + mimeType + ".");
    }

    public NoAssetException(MediaItem song) {
        super("No asset found for item id: " + song.getId());
    }
}
