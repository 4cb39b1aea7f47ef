/*
 * Animation update listener that acts only when the value read through the controller's N equals
 * exactly 1.0. It then calls e with the stored int, passes two u0_2.i results to p, sets the
 * EXPANDED state, passes "expand" to g, clears t and calls o.d(true).
 */
package com.amazon.device.ads;

import android.animation.ValueAnimator;

public final class z_2 implements ValueAnimator.AnimatorUpdateListener {

    public final b0_2 a;

    public final int b;

    public z_2(b0_2 controller, int value, boolean ignored) {
        this.a = controller;
        this.b = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.a.N(valueAnimator).floatValue() == 1.0f) {
            this.a.e(this.b, 0);
            this.a.p(u0_2.i(this.a.B.d), u0_2.i(this.a.B.c));
            this.a.K(t2_2.EXPANDED);
            this.a.g("expand");
            this.a.t = null;
            this.a.o.d(true);
        }
    }
}
