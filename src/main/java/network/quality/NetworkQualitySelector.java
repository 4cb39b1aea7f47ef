/*
 * Narrows lists of quality labels by the current bitrate estimate and by screen size. Each label's
 * limit comes from a static table and is compared with bandwidthEstimator's estimate. Both filters
 * keep input order and never return an empty array. filterByDisplay casts deviceState to
 * DeviceConfig and reuses its shared displayRect.
 */
package network.quality;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.Display;

import playback.AppConfig;
import playback.ConfigProvider;
import playback.DeviceConfig;

import java.util.ArrayList;

public final class NetworkQualitySelector {

    public static final String[] allQualities = {"LWHQ", "LW", "SLW"};
    public static final String[] lowQualities = {"LW", "SLW"};
    public static final String[] mobileQualities = {"720p", "hdmv", "480p", "sdmv"};
    public static final String[] fallbackQualities = {"480p", "sdmv"};

    // bitrate limit per quality
    public static final e0.a_2<String, Integer> bitrateLimits = new e0.a_2<>(4);

    static {
        // Limits are compared directly with getBitrateEstimate(); a label missing from this table
        // is never dropped for bandwidth.
        bitrateLimits.put("HQ", 320);
        bitrateLimits.put("LWHQ", 320);
        bitrateLimits.put("LW", 128);
        bitrateLimits.put("SLW", 64);
        bitrateLimits.put("720p", 5000);
        bitrateLimits.put("hdmv", 5000);
        bitrateLimits.put("480p", 3000);
        bitrateLimits.put("sdmv", 3000);
    }

    public final ConfigProvider deviceState;
    public final ConnectivityBandwidthMeter bandwidthEstimator;
    public final ConnectivityManager connectivityManager;

    public NetworkQualitySelector(AppConfig deviceState, ConnectivityBandwidthMeter bandwidthEstimator) {
        this.deviceState = deviceState;
        this.bandwidthEstimator = bandwidthEstimator;
        // deviceState must supply a context; the connectivity manager is fetched once here.
        connectivityManager = (ConnectivityManager) deviceState.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final String[] filterByBandwidth(String[] qualities) {
        final long bandwidth = bandwidthEstimator.getBitrateEstimate();
        // With no estimate, the caller's array itself is returned unfiltered.
        if (bandwidth == -1L)
            return qualities;
        final ArrayList<String> filterList = new ArrayList<>(qualities.length);
        for (String quality : qualities) {
            final Integer bitrate = bitrateLimits.getOrDefault(quality, null);
            // Example: with an estimate of 100, LWHQ (320) and LW (128) are dropped and SLW (64)
            // is kept.
            if (bitrate == null || bitrate <= bandwidth)
                filterList.add(quality);
        }
        // If every label is over the estimate, for example 50, SLW is returned anyway.
        if (filterList.isEmpty())
            filterList.add("SLW");
        return filterList.toArray(new String[filterList.size()]);
    }

    public final String[] filterByDisplay(String[] qualities) {
        final long bandwidth = bandwidthEstimator.getBitrateEstimate();
        final ArrayList<String> filterList = new ArrayList<>(qualities.length);
        for (String quality : qualities) {
            boolean displayPass = false;
            final Integer bitrate = bitrateLimits.getOrDefault(quality, null);
            // Throws ClassCastException unless deviceState is a DeviceConfig.
            final DeviceConfig config = (DeviceConfig) deviceState;
            if ("480p".equals(quality) || "sdmv".equals(quality)) {
                displayPass = true;
            } else if ("720p".equals(quality) || "hdmv".equals(quality)) {
                final Display display = config.windowManager.getDefaultDisplay();
                final Rect displayRect = config.displayRect;
                // Writes the display size into the Rect held by the config, so the shared value is
                // overwritten on each call.
                display.getRectSize(displayRect);
                final int width = displayRect.width();
                final int height = displayRect.height();
                // Orientation-independent: a 1080x2340 portrait screen passes, and a 1280x600
                // screen fails.
                if (width > height)
                    displayPass = width >= 1280 && height >= 720;
                else
                    displayPass = height >= 1280 && width >= 720;
            }
            // Labels not listed above never pass the display check. Example: with an estimate of
            // 4000, 720p (5000) is dropped and 480p (3000) is kept.
            if (displayPass && (bandwidth == -1L || bitrate == null || bitrate <= bandwidth))
                filterList.add(quality);
        }
        // The fallback pair is added even if the estimate is below their 3000 limit.
        if (filterList.isEmpty()) {
            filterList.add("480p");
            filterList.add("sdmv");
        }
        return filterList.toArray(new String[filterList.size()]);
    }

}
