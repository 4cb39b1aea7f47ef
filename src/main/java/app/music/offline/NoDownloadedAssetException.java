/*
 * IOException reporting the item id, the given protection flags and the file path when no
 * downloaded asset is found.
 */
package app.music.offline;

import java.io.IOException;

public final class NoDownloadedAssetException extends IOException {
    public NoDownloadedAssetException(MediaItem item, int flags) {
        super("No downloaded asset found for item id: " + item.getId() +
                " protectionType: " + flags + " filePath: " + item.getFilePath());
    }
}
