package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent SDK vendor list, which is not served: no consent UI is shown here, so its clicks do nothing. */
public class q6_2 {
    public static void r0(x2_2 target, View view) {}
}
