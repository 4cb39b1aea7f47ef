package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent purposes screen of the consent SDK, which is not served: no consent UI is shown here, so its clicks do nothing. */
public class k4_2 {
    public static void r0(k4_2 target, View view) {}
}
