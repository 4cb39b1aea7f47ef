// Stand-in for a consent notice screen of the consent SDK, which is not served: the app's merged click
// listeners name its click handlers; this stand-in's notice is a dialog (Didomi.setupUI), so they do nothing.
package io.didomi.sdk;

import android.view.View;

public class Q {
    public static void h(Q target, View view) {}
    public static void j(Q target, View view) {}
    public static void o(Q target, View view) {}
    public static void i(Q target, View view) {}
    public static void m(Q target, View view) {}
    public static void q(Q target, View view) {}
}
