package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent notice screen of the consent SDK, which is not served: no consent UI is shown here, so its clicks do nothing. */
public class Q {
    public static void h(Q target, View view) {}
    public static void j(Q target, View view) {}
    public static void o(Q target, View view) {}
    public static void i(Q target, View view) {}
    public static void m(Q target, View view) {}
    public static void q(Q target, View view) {}
}
