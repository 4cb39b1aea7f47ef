/*
 * IOException naming the playback queue index whose item is invalid, e.g. index 2.
 */
package app.music.offline;

import java.io.IOException;

public final class InvalidQueueItemException extends IOException {
    public InvalidQueueItemException(int index) {
        super("The playback queue item at index "+ index + " is invalid");
    }
}
