/*
 * Couples a network request with delivery on a chosen looper. The owner runs this object as a
 * Runnable on a worker thread. run() calls the subclass's doRequest and posts the result or
 * IOException as a message, and handleMessage passes it to the listener on the looper's thread.
 * Subclasses use selectQualities to choose quality labels from the request type, connection type,
 * preferences and networkRules. They use checkCaptivePortal to test reachability with a ping, then
 * an HTTP request.
 */
package network.quality;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.music.offline.AssetMetadata;
import app.music.offline.CaptivePortalException;
import app.music.offline.MediaItem;
import playback.ConfigProvider;
import playback.DeviceConfig;
import settings.Preferences;
import stats.RequestStats;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs {@link #doRequest()} on a worker thread and hands its result or error to the
 * {@link ResultListener} on the thread of the given looper.
 */
public abstract class ResultHandler extends Handler implements Runnable {

    // preferences
    public final boolean retryEnabled;

    // assemble
    public final MediaItem request;
    public final AssetCallback network;
    public final ResultListener listener;
    public final AssetCallback.ErrorListener errorListener;

    // dependencies
    public final AssetRequestManager source;
    public final NetworkQualitySelector networkRules;
    public final RequestStats stats;
    public final ConfigProvider config;

    public ResultHandler(final Looper uiLooper,
                         final RequestStats stats,
                         final NetworkQualitySelector networkRules,
                         final AssetRequestManager resultListener,
                         final AssetRequestManager source,
                         final AssetCallback.ErrorListener assetErrorListener,
                         final AssetCallback network,
                         final ConfigProvider config,
                         final MediaItem request,
                         final boolean retry) {
        // Binds the handler to uiLooper, so messages from run() are handled on that looper's
        // thread, whichever thread runs the request.
        super(uiLooper);

        // injectable
        this.source = source;
        this.request = request;
        this.config = config;
        this.network = network;
        this.retryEnabled = retry;
        this.networkRules = networkRules;
        this.stats = stats;
        // The AssetRequestManager passed here serves as the success and failure listener.
        listener = resultListener;
        this.errorListener = assetErrorListener;
    }

    /**
     * Do network here.
     */
    public abstract AssetMetadata doRequest() throws IOException;

    /**
     * Releases the source when retrying is enabled.
     */
    public final void notifyStart() {
        // Releases the source only when retrying is enabled; otherwise this call does nothing.
        if (retryEnabled) {
            Boolean.toString(false);
            source.release();
        }
    }

    public final void notifyFinish() {
        request.isExplicit();
    }

    /**
     * Delivers the result or the error to the listener.
     *
     * @param what
     */
    @Override
    public final void handleMessage(final Message what) {
        // Codes other than the two below are ignored, and each payload is cast to the type posted
        // by run().
        switch (what.what) {
            case MSG_RESULT:
                this.listener.onSuccess(request, (AssetMetadata) what.obj);
                break;
            case MSG_ERROR:
                listener.onFailure(request, (IOException) what.obj);
                break;
        }
    }

    /**
     * Runs the request on the worker thread and posts the response or the
     * IOException to this handler.
     */
    @Override
    public final void run() {
        try {
            // Only IOException is turned into an error message; a runtime exception from doRequest
            // propagates on the running thread, and no message is posted.
            obtainMessage(MSG_RESULT, this.doRequest()).sendToTarget();
        } catch (IOException e) {
            obtainMessage(MSG_ERROR, e).sendToTarget();
        }
    }

    private static final int MSG_RESULT = 1;
    private static final int MSG_ERROR = 2;


    // Implementation utilities

    public final String[] selectQualities() {
        final ConfigProvider deviceState = networkRules.deviceState;
        final ConnectivityManager connectivityManager = networkRules.connectivityManager;
        String[] qualities = null;

        // Returns null for request types that are not listed, and a shared static array when no
        // network is connected.
        switch (request.getType()) {
            case 1:
            case 5: {
                // filter by bandwidth
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                qualities = NetworkQualitySelector.allQualities;
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    // Any connection other than Wi-Fi, including Ethernet, is treated as mobile
                    // here.
                    final boolean isMobileConnected = networkInfo.getType() != ConnectivityManager.TYPE_WIFI;
                    if (isMobileConnected) {
                        final Preferences preferences = ((DeviceConfig) deviceState).preferences;
                        // With the defaults (cellular data on, high quality off), a mobile
                        // connection drops to LW and SLW.
                        if (!(preferences.sharedPreferences.getBoolean("cellular_data_enabled", true)
                                && preferences.sharedPreferences.getBoolean("high_quality_on_cellular_enabled", false)))
                            qualities = NetworkQualitySelector.lowQualities;
                    }
                    // Example: on mobile with the defaults and an estimate of 100, only SLW
                    // remains.
                    qualities = networkRules.filterByBandwidth(qualities);
                }
                break;
            }
            case 2:
            case 3:
            case 4:
            case 6: {
                // filter by display
                final NetworkInfo networkInfo1 = connectivityManager.getActiveNetworkInfo();
                qualities = NetworkQualitySelector.mobileQualities;
                if (networkInfo1 != null && networkInfo1.isConnectedOrConnecting()) {
                    final boolean isMobileConnected = networkInfo1.getType() != ConnectivityManager.TYPE_WIFI;
                    if (isMobileConnected) {
                        final Preferences preferences = ((DeviceConfig) deviceState).preferences;
                        if (!(preferences.sharedPreferences.getBoolean("cellular_data_enabled", true)
                                && preferences.sharedPreferences.getBoolean("high_quality_on_cellular_enabled", false)))
                            qualities = NetworkQualitySelector.fallbackQualities;
                    }
                    // The display filter also applies the bandwidth limits, so on a small screen
                    // only 480p and sdmv survive.
                    qualities = networkRules.filterByDisplay(qualities);
                }
                break;
            }
            default:
                break;
        }
        return qualities;
    }

    /**
     * Throws when neither the ping nor the HTTP request reaches its host.
     */
    public final void checkCaptivePortal() throws CaptivePortalException {
        // The HTTP request is tried only if the ping fails, so the exception means both checks
        // failed.
        final boolean ping = ping();
        if (!ping) {
            final boolean http = http();
            if (!http)
                throw new CaptivePortalException("Checking captive portal, Host is unreachable with current settings ");
        }
    }

    private boolean ping() {
        boolean result = false;
        Process process = null;
        try {
            final Runtime runtime = Runtime.getRuntime();
            // Sends a single ping to a fixed host and blocks until the process exits; exit status
            // 0 counts as reachable.
            process = runtime.exec("/system/bin/ping -c 1 captive.apple.com");
            final int status = process.waitFor();
            if (status == 0)
                result = true;
        } catch (Exception e) {
            // Any failure, including an interrupted wait, makes the check return false, and the
            // process is always destroyed.
            e.toString();
        } finally {
            if (process != null)
                process.destroy();
        }
        return result;
    }

    private boolean http() {
        HttpURLConnection connection = null;
        boolean hasCaptivePortal = false;
        try {
            // The connection is wrapped by Firebase Performance instrumentation before it is
            // configured.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL("https://www.apple.com").openConnection());
            // Redirects are not followed, so a redirected response gives a non-200 code and counts
            // as unreachable.
            connection.setInstanceFollowRedirects(false);
            // The connect and read timeouts are each 1000 ms, which bounds how long this check can
            // block.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.setUseCaches(false);
            // Error statuses make this call throw IOException, which is caught below and returns
            // false.
            connection.getInputStream();
            // reachable only on a direct 200 response
            hasCaptivePortal = connection.getResponseCode() == 200;
        } catch (final IOException e) {
            e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return hasCaptivePortal;
    }

}
