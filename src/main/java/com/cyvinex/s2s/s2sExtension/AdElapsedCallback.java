/*
 * Adapts one object to three callback interfaces, and the constructor argument must match the
 * method used. onCallback casts it to S2SExtension, invoke casts it to c1_2, and b ignores it.
 */
package com.cyvinex.s2s.s2sExtension;

import android.util.Log;

import com.cyvinex.s2s.s2sagent.StreamPositionCallback;

import na.l_2;

import u8.c1_2;
import u8.j0_2;
import u8.q1_2;

// Shared callback; for the S2S extension it reports the elapsed ad time.
public final class AdElapsedCallback implements StreamPositionCallback, l_2.a_2, jg.a_2.a_3 {
    public final Object target;

    public AdElapsedCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void b(jg.b_2 provider) {
        ((ih.a_2) provider.get()).a();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public final void invoke(Object event) {
        c1_2 value = (c1_2) target;
        q1_2.b_2 listener = (q1_2.b_2) event;
        int ignored = j0_2.c0;
        listener.A(value);
    }

    @Override
    public final Integer onCallback() {
        // Registered by activateNativeAdSupport, this gives the milliseconds since checkStream
        // stamped the ad start, e.g. 1500 for an ad that began 1.5 s earlier.
        return S2SExtension.readElapsedAdMillis((S2SExtension) target);
    }

}
