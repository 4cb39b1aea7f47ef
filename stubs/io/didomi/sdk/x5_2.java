package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent preferences screen of the consent SDK, which is not served: no consent UI is shown here, so its clicks do nothing. */
public class x5_2 {
    public static void p0(x5_2 target, View view) {}
    public static void r0(x5_2 target, View view) {}
}
