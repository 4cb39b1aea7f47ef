/*
 * Fires at the end of the heartbeat timeout chain and puts the stored Heartbeat into repeating
 * mode with the stored interval; both fields are cast only on use.
 */
package com.cyvinex.s2s.heartbeat;

import events.Didomi2;

import io.didomi.sdk.events.EventListener;

public final class TimeoutCallback implements IHeartbeatCallback, Didomi2.DidomiListener {
    public final Object heartbeat;
    public final Object interval;

    public TimeoutCallback(Object obj, Object obj2) {
        this.heartbeat = obj;
        this.interval = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        ((EventListener) obj).getClass();
    }

    @Override
    public final void onCompletion() {
        Heartbeat.startIntervalOf((Heartbeat) this.heartbeat, (Long) this.interval);
    }
}
