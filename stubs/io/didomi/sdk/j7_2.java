package io.didomi.sdk;

import android.view.View;

/** Stand-in for a consent SDK click handler (the SDK is not served): no consent UI is shown, so it does nothing. */
public final class j7_2 {
    public static void b(U1 target, View view) {}
}
