/*
 * Acts as one media source over a whole PlaybackQueue, creating a child ItemMediaSource for a
 * queue index only when a period at that index is first requested. Child sources, their periods
 * and their timelines are kept in SparseArrays keyed by queue index. The timelines array is shared
 * with each PeriodSourceListener and with every QueueTimeline published. h must run before m,
 * because new child sources are prepared with the host and listener that h stores. h also
 * subscribes to the queue and publishes the first timeline; onQueueChanged republishes, b tears
 * down one index, and d tears down every child source and unsubscribes.
 */
package network.quality;

import android.util.SparseArray;

import i4.u;
import lease.LeaseRequester;
import model.PlaybackItem;
import model.QueueItem;
import queue.PlaybackQueue;
import playback2.QueueSource;
import app.fairplay.SessionHolder;
import playback.AuthConfig;
import playback.ConfigProvider;
import settings.PlaybackSettings;
import stats.RequestStats;

public final class MediaPeriodManager implements v4.e_2, QueueSource.Listener {

    public final QueueSource playbackSource;
    public final AssetRequestManager requestManager;
    public final AssetCallback periodFactory;
    public final PlaybackSettings settings;
    /**
     * Child source per queue index, present from first use until b or d releases it.
     */
    public final SparseArray<v4.e_2> periodSources;
    /**
     * Latest period per index; a second m for the same index overwrites the first.
     */
    public final SparseArray<v4.d_2> periods;
    /**
     * Child timelines per index, read by every QueueTimeline built from this array.
     */
    public final SparseArray<u> timelines;
    public final SessionHolder allocator;
    public i4.e_2 host;
    public v4.e_2.a_2 sourceListener;

    public MediaPeriodManager(PlaybackQueue playbackSource, SessionHolder allocator, RequestStats stats, AssetRequestManager requestManager, LeaseRequester periodFactory,
                              PlaybackSettings settings, ConfigProvider configProvider) {
        this.playbackSource = playbackSource;
        this.allocator = allocator;
        this.requestManager = requestManager;
        this.periodFactory = periodFactory;
        this.settings = settings;

        periodSources = new SparseArray<>();
        periods = new SparseArray<>();
        timelines = new SparseArray<>();
    }

    // Returns null when the queue has no item at the index
    private v4.e_2 createPeriodSource(int periodIndex) {
        QueueItem queueItem = ((PlaybackQueue) playbackSource).itemAt(periodIndex);
        if (queueItem == null) {
            return null;
        }

        PlaybackItem item = queueItem.getItem();
        AssetCallback query = periodFactory;
        item.getTitle();

        // allocator.config must be an AuthConfig; its user agent is passed to the new child
        // source.
        ConfigProvider prefs = allocator.config;
        ItemMediaSource pipelineSource = new ItemMediaSource(item, ((AuthConfig) prefs).userAgent, prefs, query, requestManager);
        i4.e_2 localHost = host;
        QueueSource localPlaylistSource = playbackSource;
        SparseArray<u> localTimelines = timelines;
        v4.e_2.a_2 listener = sourceListener;
        // The child is prepared right away with the stored host, and its listener is bound to this
        // index and the shared timelines.
        pipelineSource.h(localHost, new PeriodSourceListener(this, localPlaylistSource, periodIndex, localTimelines, listener));

        return pipelineSource;
    }

    @Override
    public final void a() {
        for (int count = periodSources.size(), i = 0; i < count; i++) {
            periodSources.valueAt(i).a();
        }
    }

    @Override
    public final v4.d_2 m(v4.e_2.b_2 periodId, i5.e_2 allocator) {
        String.format("createPeriod: periodIndex = %d", periodId.a);

        int periodIndex = periodId.a;
        v4.e_2 source = periodSources.get(periodIndex);
        if (source == null) {
            source = createPeriodSource(periodIndex);
            // The placeholder is not cached, so a later call for this index tries to create the
            // source again.
            if (source == null) {
                return new PlaceholderPeriod(periodIndex);
            }
            periodSources.put(periodIndex, source);
        }
        v4.d_2 period = source.m(periodId, allocator);
        // Only the newest period per index is tracked, so b can release only that one.
        periods.put(periodIndex, period);
        return period;
    }

    @Override
    public final void b(v4.d_2 period) {
        String.format("releasePeriod: %s", period);

        // indexOfValue gives a position in the array rather than the queue index; keyAt turns it
        // into the index. A period that is not tracked returns early.
        int periodIndex = periods.indexOfValue(period);
        if (periodIndex < 0) {
            return;
        }
        int key = periods.keyAt(periodIndex);
        if (key < 0) {
            return;
        }
        v4.e_2 source = periodSources.get(key);
        // The child source is released along with its period, and all three entries are dropped,
        // so the next m for this index builds a fresh source.
        source.b(period);
        source.d();
        periods.remove(key);
        periodSources.remove(key);
        timelines.remove(key);
    }

    /**
     * Only onQueueChanged reacts to queue events; the other queue callbacks do nothing.
     */
    @Override
    public final void onRangeChanged(int start, int end, int count) {
    }

    @Override
    public final void onQueueLoaded(QueueSource queueSource) {
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onItemChanged(QueueSource queueSource, int index) {
    }

    @Override
    public final void h(i4.e_2 host, v4.e_2.a_2 listener) {
        this.host = host;
        sourceListener = listener;
        QueueSource source = playbackSource;
        ((PlaybackQueue) source).listeners.add(this);
        // Publishes the initial timeline immediately; later queue changes republish it through
        // onQueueChanged.
        listener.y(this, new QueueTimeline(source, timelines), null);
    }

    @Override
    public final void onQueueChanged(QueueSource queueSource) {
        v4.e_2.a_2 listener = sourceListener;
        // The listener is null before h and after d, so queue changes outside that span publish
        // nothing.
        if (listener != null) {
            listener.y(this, new QueueTimeline(queueSource, timelines), null);
        }
    }

    @Override
    public final void onIndexChanged(int index) {
    }

    @Override
    public final void onItemUpdated(QueueItem item) {
    }

    @Override
    public final void onLoadError(Exception e) {
    }

    @Override
    public final void d() {
        // Release period sources; walk backwards so removals don't shift entries not yet visited
        for (int i = periodSources.size() - 1; i >= 0; i--) {
            int periodIndex = periodSources.keyAt(i);
            v4.e_2 periodSource = periodSources.valueAt(i);
            v4.d_2 mediaPeriod = periods.get(periodIndex);
            if (mediaPeriod != null) {
                periodSource.b(mediaPeriod);
                periods.remove(periodIndex);
            }
            periodSource.d();
            periodSources.remove(periodIndex);
        }
        // With host cleared, a later m would prepare new child sources with a null host until h
        // runs again.
        host = null;
        sourceListener = null;
        ((PlaybackQueue) playbackSource).listeners.remove(this);
    }

    @Override
    public final void onModeChanged(int mode) {
    }
}
