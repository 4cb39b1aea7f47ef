/*
 * IOException for an unreadable downloaded asset, reporting the item id, protection flags and file
 * path.
 */
package app.music.offline;

import java.io.IOException;

public final class UnreadableAssetException extends IOException {
    public UnreadableAssetException(MediaItem item, int flags) {
        super("Can't read downloaded asset with item id: " + item.getId() +
                " protectionType: " + flags + " filePath: " + item.getFilePath());
    }
}
