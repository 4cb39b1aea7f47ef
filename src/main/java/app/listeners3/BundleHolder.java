/*
 * A process-wide Bundle in a static field; every reader sees whichever Bundle is currently
 * assigned, initially an empty one.
 */
package app.listeners3;

import android.os.Bundle;

public final class BundleHolder {

    public static Bundle sharedBundle = new Bundle();
}
