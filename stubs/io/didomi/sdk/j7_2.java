// Stand-in for a click handler of the consent SDK (not served) on one of its screens (U1), which the app's
// merged click listener names; no such screen shows here, so it does nothing.
package io.didomi.sdk;

import android.view.View;

public final class j7_2 {
    public static void b(U1 target, View view) {}
}
