/*
 * Adapts one object to four callback interfaces, and each method casts target to the type it
 * needs, so only the method matching the constructor argument may be called.
 */
package com.cyvinex.s2s.s2sExtension;

import com.cyvinex.s2s.s2sagent.StreamPositionCallback;

import hh.e_2;

import na.h_2;
import na.l_2;

import nc.i_2;
import nc.j_2;
import nc.m_2;

import u8.j0_2;
import u8.o1_2;
import u8.q1_2;

// Shared callback; for the S2S extension it reports the ad time.
public final class AdTimeCallback implements StreamPositionCallback, l_2.a_2, l_2.b_2, i_2 {
    public final Object target;

    public AdTimeCallback(Object target) {
        this.target = target;
    }

    @Override
    public Integer onCallback() {
        // Registered by activateGoogleIMASupport, this gives the milliseconds since checkStream
        // stamped the ad start.
        return S2SExtension.readAdTimeMillis((S2SExtension) target);
    }

    @Override
    public void b(Object event, h_2 flags) {
        j0_2 captured = (j0_2) target;
        q1_2.b_2 listener = (q1_2.b_2) event;
        // getClass() throws NullPointerException on a null target before the listener is reached.
        captured.getClass();
        listener.Y();
    }

    @Override
    public j_2 c(Object result) {
        gh.c_2 owner = (gh.c_2) target;
        j_2<e_2> first = owner.c.b();
        j_2<e_2> second = owner.d.b();
        j_2 combined = m_2.h(first, second);
        gh.b_2 continuation = new gh.b_2(owner, first, second);
        // The continuation receives the same two instances that were passed to m_2.h.
        return combined.k(owner.b, continuation);
    }

    @Override
    public void invoke(Object event) {
        o1_2 state = (o1_2) target;
        q1_2.b_2 listener = (q1_2.b_2) event;
        int ignored = j0_2.c0;
        listener.z(state.g);
        listener.G(state.g);
    }

}
