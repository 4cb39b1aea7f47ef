/*
 * Runs on the lease executor and reports whether a lease request may proceed: true when the
 * PlaybackConfig allows network use, false otherwise.
 */
package network.quality;

import java.util.concurrent.Callable;

import lease.LeaseRequester;
import playback.ConfigProvider;
import settings.PlaybackConfig;

public final class LeaseRequestTask implements Callable {
    public final ConfigProvider leaseManager;
    public final AssetCallback callback;
    public final boolean force;

    @Override
    public final Object call() {
        boolean requestSuccess = false;
        ConfigProvider manager = leaseManager;
        // leaseManager must be a PlaybackConfig, and when network use is allowed callback must be
        // a LeaseRequester; otherwise these casts throw ClassCastException.
        if (((PlaybackConfig) manager).isNetworkAllowed()) {
            LeaseRequester requester = (LeaseRequester) callback;
            requester.getClass();
            String.format("requestLease: force = %b", force);
            requestSuccess = true;
        }
        return requestSuccess;
    }

    public LeaseRequestTask(ConfigProvider leaseManager, AssetCallback query) {
        this.leaseManager = leaseManager;
        callback = query;
        // Tasks built through this constructor always have force set.
        force = true;
    }
}
