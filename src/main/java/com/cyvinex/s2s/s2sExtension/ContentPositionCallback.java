/*
 * Adapts one object to three callback interfaces, and each method casts target: onCallback needs
 * an S2SExtension, execute a d_2 and invoke an o1_2.
 */
package com.cyvinex.s2s.s2sExtension;

import com.cyvinex.s2s.s2sagent.StreamPositionCallback;

import na.l_2;

import app.consent.d_2;

import u8.j0_2;
import u8.o1_2;
import u8.q1_2;

// Shared callback; for the S2S extension it reports the content stream position.
public final class ContentPositionCallback implements StreamPositionCallback, r8.b_2.a_2, l_2.a_2 {
    public final Object target;

    public ContentPositionCallback(Object target) {
        this.target = target;
    }

    @Override
    public final Object execute() {
        return ((d_2) target).a();
    }

    @Override
    public final Integer onCallback() {
        // Registered by bindPlayer, this reports the last position instead of the player's own
        // while a positive time jump is pending.
        return S2SExtension.readStreamPosition((S2SExtension) target);
    }

    @Override
    public final void invoke(Object event) {
        o1_2 state = (o1_2) target;
        q1_2.b_2 listener = (q1_2.b_2) event;
        int ignored = j0_2.c0;
        listener.P(state.e);
    }

}
