/*
 * Resolves a playable asset for one PlaybackItem by trying four sources in order: a direct URI for
 * items of type 7, a readable local file named by the item's URI, a cached entry for the chosen
 * quality flavor, and a network fetch. The first step that produces an AssetInfo ends the search
 * for the later ones. The result must carry a non-empty URI, or doRequest throws. request, config,
 * stats, network and retryEnabled are inherited from ResultHandler.
 */
package network.quality;

import android.net.Uri;
import android.os.Looper;
import android.os.OperationCanceledException;

import androidx.lifecycle.c1_2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import errors.AssetReadError;
import lease.LeaseRequester;
import model.AssetFileMissingError;
import model.AssetFileUnreadableError;
import model.AssetInfo;
import model.AssetUnavailableException;
import model.NetworkUnavailableException;
import model.PlaybackItem;
import playback.ConfigProvider;
import settings.PlaybackConfig;
import stats.RequestStats;

public final class PlaybackAssetLoader extends ResultHandler {
    public PlaybackAssetLoader(Looper looper, RequestStats pool, NetworkQualitySelector key, AssetRequestManager semaphore, AssetRequestManager stream, AssetCallback.ErrorListener call, AssetCallback query, ConfigProvider storage, PlaybackItem item, boolean retryEnabled) {
        super(looper, pool, key, semaphore, stream, call, query, storage, item, retryEnabled);
    }

    @Override
    public final AssetInfo doRequest() throws IOException {
        AssetInfo offlineInfo;
        PlaybackItem item = request;
        AssetInfo assetInfo = null;
        boolean shouldWaitForLease = false;

        String mediaUri = null;
        // Type-7 items with a non-empty URI skip every lookup below. Their id is parsed leniently,
        // so a non-numeric id becomes 0 instead of failing.
        if ((item.getType() == 7) &&
                (mediaUri = item.getUri()) != null && !mediaUri.isEmpty()) {
            long offlineId = 0L;
            try {
                offlineId = Long.parseLong(item.getId());
            } catch (Exception ignored) {
            }

            // Because the type is 7 in this branch, the flavor always works out to "480p".
            String flavor = item.getType() != 1 && item.getType() != 5 ? "480p" : "HQ";

            offlineInfo = new AssetInfo(1, offlineId, flavor);
            offlineInfo.uri = mediaUri;
        } else {
            offlineInfo = null;
        }

        if (offlineInfo != null) {
            return offlineInfo;
        }

        long id;
        try {
            // From here on, a non-numeric id is fatal and is wrapped as an IOException.
            id = Long.parseLong(item.getId());
        } catch (NumberFormatException nfe) {
            throw new IOException(nfe);
        }

        String assetPathOrUrl = item.getUri();

        if (assetPathOrUrl != null && !assetPathOrUrl.isEmpty()) {
            Uri assetUri = Uri.parse(assetPathOrUrl);
            // When the check on the parsed URI passes, its path is read as a local file.
            if (c1_2.f(assetUri)) {
                File assetFile = new File(assetUri.getPath());
                // A missing or unreadable file leaves assetInfo null, so the cache and network
                // lookup below still runs.
                if (!assetFile.exists()) {
                    new AssetFileMissingError(item, 3);
                } else if (!assetFile.canRead()) {
                    new AssetFileUnreadableError(item, 3);
                } else {
                    long assetId = Long.parseLong(item.getId());
                    // Example: type 1 gives "HQ"; any other type gives "720p".
                    String flavor = item.getType() != 1 ? "720p" : "HQ";

                    assetInfo = new AssetInfo(3, assetId, flavor);
                    assetInfo.uri = Uri.fromFile(assetFile).toString();
                    long assetSize = assetFile.length();
                    // A zero length is not recorded.
                    if (assetSize > 0) {
                        assetInfo.size = assetSize;
                    }

                    FileAssetReader reader = new FileAssetReader(assetFile);
                    try {
                        // Any failure while reading discards the partly filled info, and control
                        // falls through to the cache and network lookup.
                        reader.read(assetInfo);
                    } catch (IOException exception) {
                        assetInfo = null;
                        new AssetReadError(item, exception.getMessage());
                    } catch (InterruptedException exception) {
                        assetInfo = null;
                        new AssetReadError(item, exception.getMessage());
                    } catch (Exception exception) {
                        assetInfo = null;
                        new AssetReadError(item, exception.getMessage());
                    }
                }
            }
        }

        shouldWaitForLease = false;
        if (assetInfo != null) {
            // Use asset info already downloaded
            String.format("Using asset info from download: id = %d, title = %s, shouldWaitForLease = %s", id, item.getTitle(), Boolean.toString(shouldWaitForLease));
            notifyFinish();
            notifyStart();
        } else {
            // Look up cached asset info, otherwise request it over the network
            String[] flavors = selectQualities();
            // Without at least one flavor, the request fails before any lookup.
            if (flavors == null || flavors.length == 0) {
                throw new IOException(new IllegalStateException("No asset flavors specified"));
            }

            String.format("Requesting asset: id = %d, title = %s, flavors = %s", id, item.getTitle(), Arrays.toString(flavors));
            PlaybackConfig store = (PlaybackConfig) config;
            // Quality mode 1 takes the first flavor and any other mode takes the last; with ["HQ",
            // "720p", "480p"] that gives "HQ" or "480p".
            String flavor = store.getQualityMode() == 1 ? flavors[0] : flavors[flavors.length - 1];
            // Cache lookups use kind 3, the same kind as local file results.
            assetInfo = stats.findCached(3, id, flavor);
            if (assetInfo != null) {
                Boolean.toString(shouldWaitForLease);
                notifyFinish();
                notifyStart();
            } else if (store.isNetworkAllowed()) {
                // Runs before the fetch, and only when network use is allowed.
                checkCaptivePortal();
                try {
                    // network must be a LeaseRequester. Any exception from the fetch is swallowed,
                    // leaving assetInfo null, so the final check reports the asset as unavailable.
                    assetInfo = ((LeaseRequester) network).fetchAsset(id, retryEnabled);
                } catch (OperationCanceledException e) {
                    e.toString();
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                throw new NetworkUnavailableException("Network is unreachable with current settings");
            }
        }

        // Every path that reaches here without an AssetInfo carrying a non-empty URI ends in
        // AssetUnavailableException.
        if (shouldWaitForLease || assetInfo == null || assetInfo.uri == null || assetInfo.uri.isEmpty()) {
            throw new AssetUnavailableException(item);
        }

        return assetInfo;
    }
}
