/*
 * Contract for a queue loader that can be parceled and externalized, started asynchronously with a
 * source, executor and handler, and queried for indices, flags, mode, size, repeat mode and items.
 */
package playback2;

import android.os.Handler;
import android.os.Parcelable;

import app.music.offline.MediaItem;
import app.playactivity.PlayActivityEventBuilder;
import playback.ConfigProvider;

import java.io.Externalizable;
import java.util.concurrent.ExecutorService;

public interface QueueLoader extends Parcelable, Externalizable {
    void start(QueueSource queue, ConfigProvider config, ExecutorService executor, Handler handler, LoaderCallback callback);

    void populateItem(PlayActivityEventBuilder playActivityBuilder, int index);

    int getCurrentIndex();

    void release();

    void setPaused(final boolean isPaused);

    void reset();

    void setCurrentIndex(int index);

    int getPreviousIndex();

    int getFlags();

    void setFlags(int flags);

    int getMode();

    int getQueueSize();

    int getRepeatMode();

    MediaItem getItem(int index);

    /**
     * Declares no methods; AbstractQueueLoader casts it to PlaybackQueueCallback before each use,
     * so a callback passed to it must be that type.
     */
    interface LoaderCallback {
    }
}
