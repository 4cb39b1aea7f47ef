/*
 * Declares only the listener contract through which a queue source reports preparation, loading
 * progress, seeks, index changes, completion and errors.
 */
package playback2;

import app.music.offline.DownloadHolder;

public interface QueueSource {
    interface QueueSourceListener {
        void onError(Exception error);

        void onPrepared(QueueSource source);

        void onProgressRange(int start, int end, int progress);

        void onSeek(int position);

        void onBuffering(int progress);

        void onItemLoaded(DownloadHolder item);

        void onIndexChanged(QueueSource source, int index);

        void onCompleted(QueueSource source);

        void onLoadError(Exception error);
    }
}
