/*
 * Estimates download bitrate from per-transfer samples. b opens a sample for a target and appends
 * it to a window of at most 10 recent samples. c adds bytes to that target's open sample, and d
 * stamps the sample's end time and stops tracking it. getBitrateEstimate smooths the window's
 * per-sample rates into one figure. Any connectivity-change broadcast empties the window, so
 * estimates restart on the new network.
 */
package network.quality;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConnectivityBandwidthMeter extends BroadcastReceiver implements i5.k<i5.b_2> {
    public final Context context;
    /**
     * Open samples by target; c and d look them up here, so bytes reported after d are dropped.
     */
    public final Map<i5.b_2, BandwidthSample> samplesByKey;

    @Override
    public final void b(i5.b_2 target) {
        BandwidthSample sample = new BandwidthSample();
        samplesByKey.put(target, sample);
        // Evicts the oldest entries first, keeping the window at no more than 10 samples including
        // the new one.
        while (recentSamples.size() >= slidingWindowMaxWeight) {
            recentSamples.remove(0);
        }
        recentSamples.add(sample);
    }

    @Override
    public final void d(i5.b_2 target) {
        BandwidthSample sample = samplesByKey.remove(target);
        if (sample != null) {
            // Stamping the end fixes the sample's duration; the sample stays in recentSamples and
            // still counts toward the estimate.
            sample.endTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public static final class BandwidthSample {
        public long endTimeMs;
        public long bytesTransferred;
        public final long startTimeMs;

        public BandwidthSample() {
            startTimeMs = SystemClock.elapsedRealtime();
        }

        public final long getBitrate() {
            // An endTimeMs of 0 means the sample is still running, so it is measured up to now.
            long elapsedTime = endTimeMs;
            if (elapsedTime == 0) {
                elapsedTime = SystemClock.elapsedRealtime();
            }
            // Dividing the millisecond span by 1000 gives whole seconds, so a sample shorter than
            // 1000 ms yields 0. Example: 250000 bytes over 2000 ms gives (2000000/1000)/2 = 1000
            // kilobits per second.
            long elapsedMs = (elapsedTime - startTimeMs) / 1000;
            if (elapsedMs == 0) {
                return 0;
            }
            return ((bytesTransferred * 8) / 1000) / elapsedMs;
        }
    }

    /**
     * Cap on the number of samples kept in recentSamples.
     */
    private final int slidingWindowMaxWeight = 10;
    public final List<BandwidthSample> recentSamples;

    public ConnectivityBandwidthMeter(Context context) {
        this.context = context.getApplicationContext();
        samplesByKey = Collections.synchronizedMap(new e0.a_2<>());
        recentSamples = Collections.synchronizedList(new ArrayList<>(10));
        this.context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public final long getBitrateEstimate() {
        // Locking the synchronized list itself keeps the size check and the indexed reads
        // consistent with concurrent adds and clears.
        synchronized (recentSamples) {
            int sampleSize = recentSamples.size();
            if (sampleSize == 0) {
                // -1 means there is no data yet.
                return -1L;
            } else if (sampleSize == 1) {
                return recentSamples.get(0).getBitrate();
            } else {
                // Smoothing starts at the newest sample and walks back to the oldest. Each step
                // mixes 25% of the running value with 75% of the older sample, and the mean of all
                // running values is returned. Example: rates 100 (older) and 200 (newest) give
                // 200, then 50+75=125, so the result is (200+125)/2 = 162.
                long weightedTotal = recentSamples.get(sampleSize - 1).getBitrate();
                long total = weightedTotal;
                for (int i = sampleSize - 2; i >= 0; i--) {
                    weightedTotal = (long) ((((float) weightedTotal) * 0.25f) + (((float) recentSamples.get(i).getBitrate()) * 0.75f));
                    total += weightedTotal;
                }
                return total / ((long) sampleSize);
            }
        }
    }

    public final void c(int bytes, i5.b_2 target) {
        BandwidthSample sample = samplesByKey.get(target);
        if (sample != null) {
            sample.bytesTransferred += (long) bytes;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // Samples still open in samplesByKey keep counting bytes but no longer feed the
            // estimate.
            recentSamples.clear();
        }
    }
}
