/*
 * Schedules heartbeat events on the main looper from a configured list of intervals; each value is
 * multiplied by 1000, so they count seconds. start cancels any earlier schedule and posts one-shot
 * timeouts at the running sums of the intervals; at the full sum a TimeoutCallback switches to a
 * repeating handler that fires every last interval. Every emission goes through
 * buildHeartbeatEvent, which counts it and calls the callback, or stops everything once the
 * maximum is reached. For intervals {5, 10, 30}, events come at 5 s, 15 s and 45 s, then every 30
 * s.
 */
package com.cyvinex.s2s.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

public class Heartbeat {
    protected Long milliseconds = 1000L;
    private final IHeartbeatCallback buildHeartbeat;
    private final HeartbeatSettings heartbeatConfig;
    private Handler heartbeatInterval;
    private int heartbeatNumber = 0;
    private Handler[] timeouts = new Handler[0];

    public Heartbeat(IHeartbeatCallback buildHeartbeat, HeartbeatSettings heartbeatConfig) {
        this.buildHeartbeat = buildHeartbeat;
        this.heartbeatConfig = heartbeatConfig;
    }

    private void emitHeartbeat() {
        buildHeartbeatEvent(this);
    }

    private void runAndObserve(IHeartbeatCallback handleType, Long interval) {
        handleType.onCompletion();

        observeTime(handleType, interval);
    }

    private void startInterval(Long interval) {
        buildHeartbeatEvent(this);

        setInterval(new TickCallback(this), milliseconds * interval);
    }

    private void emitTick() {
        buildHeartbeatEvent(this);
    }

    /**
     * These static wrappers let callback classes reach the private scheduling methods.
     */
    public static void emitTickOf(Heartbeat heartbeat) {
        heartbeat.emitTick();
    }

    public static void startIntervalOf(Heartbeat heartbeat, Long interval) {
        heartbeat.startInterval(interval);
    }

    public static void emitHeartbeatOf(Heartbeat heartbeat) {
        heartbeat.emitHeartbeat();
    }

    /**
     * Acts on the given heartbeat, not on this one; the check comes before the increment, so with
     * maximum 3 the fourth attempt stops instead of emitting.
     */
    public void buildHeartbeatEvent(Heartbeat heartbeat) {

        if (heartbeat.isMaxHeartbeatReached()) {
            heartbeat.stop();

            return;
        }

        heartbeat.heartbeatNumber++;

        heartbeat.buildHeartbeat.onCompletion();
    }

    /**
     * Returns 0 when heartbeats are disabled or no intervals are set; the validator uses this
     * value to bound position jumps.
     */
    public Long getMaxHeartbeatInterval() {
        Long tmpMax = 0L;
        if (isHeartbeatEnabled() && heartbeatConfig.interval.length > 0) {
            for (Long value : heartbeatConfig.interval) {
                if (value > tmpMax) {
                    tmpMax = value;
                }
            }
        }
        return tmpMax;
    }

    public boolean isHeartbeatActive() {
        return heartbeatInterval != null;
    }

    public boolean isHeartbeatEnabled() {
        return heartbeatConfig.enabled;
    }

    public boolean isMaxHeartbeatReached() {
        // A maximum of 0 means no limit.
        return (heartbeatConfig.maximum != 0 && heartbeatNumber >= heartbeatConfig.maximum);
    }

    public void observeTime(IHeartbeatCallback handleType, Long interval) {
        // After stop clears the handler, a pending repost ends here, which is what breaks the
        // repeat chain.
        if (heartbeatInterval == null) return;

        this.heartbeatInterval.postDelayed(() -> runAndObserve(handleType, interval), interval);
    }


    public void setInterval(IHeartbeatCallback handleType, Long interval) {
        heartbeatInterval = new Handler(Looper.getMainLooper());
        observeTime(handleType, interval);
    }

    /**
     * The delay is turned into an absolute uptime, so it is not affected by changes to the wall
     * clock.
     */
    public Handler setTimeout(IHeartbeatCallback handleType, Long interval) {
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postAtTime(handleType::onCompletion, interval + SystemClock.uptimeMillis());
        return timeoutHandler;
    }

    public void start() {
        stop();

        if (!isHeartbeatEnabled() || heartbeatConfig.interval.length < 1) {
            return;
        }

        heartbeatNumber = 0;

        Long[] interval = heartbeatConfig.interval.clone();

        Long lastInterval = interval[interval.length - 1];
        Long tmpInterval = 0L;

        // One slot longer than the timeouts posted; the slot at length-1 stays null, which stop
        // skips.
        Handler[] hbTimeouts = Arrays.copyOf(this.timeouts, interval.length + 1);

        for (int i = 0; i < interval.length - 1; ++i) {
            tmpInterval += interval[i];
            hbTimeouts[i] = setTimeout(() -> emitHeartbeat(), milliseconds * tmpInterval);
        }

        tmpInterval += lastInterval;
        // The last slot fires at the sum of all intervals and starts the repeating phase with the
        // last interval.
        hbTimeouts[hbTimeouts.length - 1] = setTimeout(new TimeoutCallback(this, lastInterval), milliseconds * tmpInterval);

        this.timeouts = hbTimeouts;
    }

    public void stop() {
        for (Handler handler : this.timeouts) {
            if (handler != null) {
                // Posted runnables carry message code 0, so removeMessages(0) cancels them.
                handler.removeMessages(0);
            }
        }

        if (heartbeatInterval != null) {
            heartbeatInterval.removeMessages(0);
            heartbeatInterval = null;
        }

        this.timeouts = new Handler[0];
    }
}
