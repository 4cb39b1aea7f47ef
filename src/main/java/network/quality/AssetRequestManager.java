/*
 * Creates per-item asset loaders and fans each request's result out to every listener registered
 * under that item's key. createLoader passes this manager into each PlaybackAssetLoader along with
 * the caller's semaphore. onSuccess and onFailure both hold the instance lock, detach the key's
 * listener list, notify it, and then drop the key from activeKeys. Lease requests run on their own
 * single-thread executor, and startLeaseRequest submits a new one only when the previous one has
 * finished or was cancelled. Both executors build their threads through newThread and let idle
 * threads end after 90 seconds.
 */
package network.quality;

import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import model.AssetInfo;
import model.PlaybackItem;
import playback.AuthConfig;
import playback.ConfigProvider;
import stats.RequestStats;

public final class AssetRequestManager implements ResultListener, ThreadFactory {
    /**
     * A core size of 0 with a 90-second keep-alive means worker threads end after 90 seconds idle;
     * this class supplies the threads.
     */
    public final ThreadPoolExecutor requestExecutor = new ThreadPoolExecutor(0, 2, 90000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), this);
    public final ThreadPoolExecutor leaseExecutor = new ThreadPoolExecutor(0, 1, 90000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), this);
    /**
     * Keys of requests in progress; an entry is removed once its result has been delivered.
     */
    public final e0.a_2 activeKeys;

    /**
     * Listener lists per request key. A list is detached before it is notified, so it hears only
     * one result per key.
     */
    public final e0.a_2 listenersByKey;

    /**
     * This manager goes in as the loader's stream argument, while the semaphore argument comes
     * from the caller.
     */
    public final ResultHandler createLoader(PlaybackItem item, Looper looper, AssetRequestManager semaphore, boolean retryEnabled) {
        item.isOffline();
        ConfigProvider storage = mediaStore;

        return new PlaybackAssetLoader(looper, dataSourceFactory, keyFactory, semaphore, this, errorCallback, callback, storage, item, retryEnabled);
    }

    @Override
    public final void onFailure(PlaybackItem request, IOException error) {
        synchronized (this) {
            // The key ties this result to the listeners registered for the same item id.
            String key = buildKey(request);
            int sizeBefore = activeKeys.c;
            // Because the list is removed first, a repeat result for the same key finds no list
            // and notifies no one; listeners run while the lock is held.
            List<ResultListener> requests = (List<ResultListener>) listenersByKey.remove(key);
            if (requests != null) {
                for (ResultListener listener : requests) {
                    listener.onFailure(request, error);
                }
            }
            activeKeys.remove(key);
            int sizeAfter = activeKeys.c;
        }

    }

    @Override
    public final void onSuccess(PlaybackItem request, AssetInfo value) {
        synchronized (this) {
            String key = buildKey(request);
            int sizeBefore = activeKeys.c;
            // Same detach-then-notify sequence as onFailure, this time carrying the loaded
            // AssetInfo.
            List<ResultListener> requests = (List<ResultListener>) listenersByKey.remove(key);
            if (requests != null) {
                for (ResultListener listener : requests) {
                    listener.onSuccess(request, value);
                }
            }
            activeKeys.remove(key);
            int sizeAfter = activeKeys.c;
        }
    }

    public final ConfigProvider mediaStore;
    public final NetworkQualitySelector keyFactory;
    public final RequestStats dataSourceFactory;
    public final AssetCallback callback;
    public final AssetCallback.ErrorListener errorCallback;

    public Future<Boolean> leaseFuture;

    public AssetRequestManager(AuthConfig mediaStore, RequestStats pool, NetworkQualitySelector key, AssetCallback queue, AssetCallback.ErrorListener monitor) {
        this.mediaStore = mediaStore;
        dataSourceFactory = pool;
        keyFactory = key;
        leaseFuture = null;
        callback = queue;
        errorCallback = monitor;

        activeKeys = new e0.a_2<>(6);
        listenersByKey = new e0.a_2<>(6);
    }

    public final void startLeaseRequest() {
        Future<Boolean> future = leaseFuture;
        // If no task was started, or the last one finished or was cancelled, a new one is
        // submitted; calls made while a lease request is pending do nothing.
        if (future == null || future.isDone() || leaseFuture.isCancelled()) {
            LeaseRequestTask callable = new LeaseRequestTask(mediaStore, callback);
            leaseFuture = leaseExecutor.submit(callable);
        }
    }

    @Override
    public final Thread newThread(Runnable runner) {
        // Every thread from both executors gets this name.
        return new Thread(runner, "PlaybackAssetRequestManager:Executor");
    }

    public static String buildKey(PlaybackItem request) {
        request.isOffline();

        // Example: an item with id "42" gives "3_42", whether or not it is offline.
        return "3_" + request.getId();
    }
}
