/*
 * Runs one of several deferred actions, chosen by the integer kind given at construction and
 * applied to the stored target. Kind 0 calls onCompletion on a heartbeat callback, kind 1 records
 * app start timing at most once, and any other value passes the target as a DidomiTVSwitch to
 * V5.c. The target is cast only inside run, so an object of the wrong type for its kind fails
 * there with ClassCastException, not in the constructor.
 */
package com.cyvinex.s2s.heartbeat;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.l_2;

import perfdata.StartupTrace;

import io.didomi.sdk.V5;
import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((IHeartbeatCallback) obj).onCompletion();
                return;
            case 1:
                AppStartTrace appStartTrace = (AppStartTrace) obj;
                // Setting o before anything else makes the trace step run only on the first call;
                // every later call finds it non-null and returns without changes.
                if (appStartTrace.o == null) {
                    appStartTrace.c.getClass();
                    appStartTrace.o = new l_2();
                    long startMicros = appStartTrace.c().a;
                    StartupTrace.Builder builder = appStartTrace.e;
                    builder.setStartTime(startMicros);
                    l_2 startTimer = appStartTrace.c();
                    l_2 endTimer = appStartTrace.o;
                    startTimer.getClass();
                    // The start time goes on the builder first, then the duration as the
                    // difference of the two timers' readings.
                    builder.setDuration(endTimer.b - startTimer.b);
                    appStartTrace.e(builder);
                    return;
                }
                return;
            default:
                V5.c((DidomiTVSwitch) obj);
                return;
        }
    }
}
