/*
 * Presents a PlaybackQueue as a timeline with one window and one period per queue item. Counts and
 * id lookups read the queue under its lock. For each index, values come from the child timeline in
 * the shared SparseArray when one exists. Otherwise they are derived from the item's duration,
 * with -9223372036854775807 (Long.MIN_VALUE + 1) marking an unknown time.
 */
package network.quality;

import android.util.SparseArray;

import i4.u;
import model.PlaybackItem;
import model.QueueItem;
import queue.PlaybackQueue;
import playback2.QueueSource;

public final class QueueTimeline extends u {
    public final QueueSource queue;
    public final SparseArray<u> timelines;

    public QueueTimeline(QueueSource queueSource, SparseArray<u> sparseArray) {
        queue = queueSource;
        timelines = sparseArray;
    }

    @Override
    public final int a() {
        PlaybackQueue playbackQueue = (PlaybackQueue) queue;
        synchronized (playbackQueue) {
            // a and i both return the queue's item count.
            return playbackQueue.items.count;
        }
    }

    @Override
    public final int b(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        PlaybackQueue playbackQueue = (PlaybackQueue) queue;
        synchronized (playbackQueue) {
            // Outside repeat mode 1 the queue supplies the following index; in mode 1 the same
            // index is returned.
            if (playbackQueue.getRepeatMode() != 1) {
                windowIndex = playbackQueue.nextIndex(windowIndex);
            }
        }
        if (windowIndex == -1) {
            return -1;
        }
        return windowIndex;
    }

    @Override
    public final int i() {
        PlaybackQueue playbackQueue = (PlaybackQueue) queue;
        synchronized (playbackQueue) {
            return playbackQueue.items.count;
        }
    }

    @Override
    public final int d(Object obj) {
        // The uid must be a Long item id; an alias, if one exists, is resolved to its mapped id
        // first.
        long id = (Long) obj;
        PlaybackQueue playbackQueue = (PlaybackQueue) queue;
        int index;
        synchronized (playbackQueue) {
            Long aliasId = playbackQueue.idAliases.get(id);
            if (aliasId != null) {
                long mappedId = aliasId;
                index = playbackQueue.items.indexOf(mappedId);
            } else {
                index = playbackQueue.items.indexOf(id);
            }
        }
        // Returns the index only when the queue has an item there and reports it playable;
        // otherwise it returns -1.
        if (playbackQueue.itemAt(index) != null && playbackQueue.isPlayable(index)) {
            return index;
        }
        return -1;
    }

    @Override
    public final u.b_2 f(int period, u.b_2 i, boolean window) {
        QueueItem queueItem = ((PlaybackQueue) queue).itemAt(period);
        u timeline = timelines.get(period);
        if (timeline != null) {
            // Period 0 of the child timeline is copied into i first, and its duration and position
            // are reused below.
            timeline.f(0, i, window);
        }
        if (queueItem != null) {
            // The id is attached only when window is true.
            Long windowId = window ? Long.valueOf(queueItem.getId()) : null;
            long durationUs;
            if (timeline != null) {
                durationUs = i.d;
            } else {
                PlaybackItem item = queueItem.getItem();
                durationUs = -9223372036854775807L;
                if (item != null) {
                    long duration = item.getDuration();
                    if (duration != -1L) {
                        // Item durations are in milliseconds, so 90000 becomes 90000000
                        // microseconds; a duration of -1 or a null item leaves the time unknown.
                        durationUs = 1000L * duration;
                    }
                }
            }
            i.b(windowId, windowId, period, durationUs, timeline != null ? i.e : 0L);
        }
        return i;
    }

    @Override
    public final u.c_2 h(int i, u.c_2 i2, long i3) {
        QueueItem queueItem = ((PlaybackQueue) queue).itemAt(i);
        u timeline = timelines.get(i);
        if (timeline != null) {
            // Window 0 of the child fills i2 first; its values are read back below before i2 is
            // overwritten.
            timeline.h(0, i2, i3);
        }
        if (queueItem != null) {
            PlaybackItem item = queueItem.getItem();
            long durationUs;
            long duration;
            if (item != null && (duration = item.getDuration()) != -1L) {
                durationUs = duration * 1000L;
            } else {
                durationUs = -9223372036854775807L;
            }
            long defaultStartPositionUs;
            // Without a child, or when the child's start is unknown, the default start falls back
            // to durationUs.
            if (timeline == null || (defaultStartPositionUs = i2.g) == -9223372036854775807L) {
                defaultStartPositionUs = durationUs;
            }
            // Without a child, a window is dynamic exactly when its duration is unknown, and
            // seekable when its default start is known. For example, a 90000 ms item is static and
            // seekable.
            boolean dynamic = timeline != null ? i2.c : durationUs == -9223372036854775807L;
            boolean seekable = timeline != null ? i2.b : defaultStartPositionUs != -9223372036854775807L;
            long positionInFirstPeriodUs = timeline != null ? i2.f : 0;
            long liveCurrentPositionUs = timeline != null ? i2.h : 0;
            // All fields are written after every read above, so values taken from the child are
            // not lost.
            i2.a = null;
            i2.b = seekable;
            i2.c = dynamic;
            i2.f = positionInFirstPeriodUs;
            i2.g = defaultStartPositionUs;
            i2.d = i;
            i2.e = i;
            i2.h = liveCurrentPositionUs;
        }
        return i2;
    }
}
