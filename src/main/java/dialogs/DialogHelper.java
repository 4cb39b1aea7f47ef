/*
 * Shows and dismisses DialogFragments on the host's activity, looked up by tag.
 * showDialogDebounced records the last show time for each tag and drops repeat requests. It then
 * posts a ShowDialogRunnable, which builds and shows the dialog on the UI thread. dismissDialog
 * dismisses the tagged fragment only if it is a DialogFragment. Both methods do nothing when the
 * host has no activity.
 */
package dialogs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class DialogHelper {

    public final ContextHostApplication host;

    /**
     * Maps each tag to its last accepted request time in milliseconds. Entries are only ever
     * added, so the map grows with each distinct tag.
     */
    public final LinkedHashMap lastShownTimes;

    public final void dismissDialog(String tag) {

        FragmentActivity activity = this.host.activity;

        Fragment fragment;

        if (activity != null) {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            if (fragmentManager != null) {

                fragment = fragmentManager.findFragmentByTag(tag);

                DialogFragment dialog = fragment instanceof DialogFragment ? (DialogFragment)fragment : null;

                if (dialog != null) {

                    dialog.dismiss();

                }

            }

        }

    }

    public final void showDialogDebounced(String tag, Function0<? extends DialogFragment> dialogFactory) {
        // Locking on this makes the check and the update atomic, so two threads cannot both pass
        // for the same tag.
        synchronized (this) {
            long now = System.currentTimeMillis();
            Long lastShown = (Long) this.lastShownTimes.get(tag);
            // An unknown tag reads as 0, so its first request passes. Example: a dialog shown at
            // 1000 drops a request at 1400 (gap 400) and at exactly 1500, but accepts one at 1501.
            long lastShownTime = (lastShown != null) ? lastShown : 0L;

            // Ignora peticiones repetidas del mismo tag en menos de 500 ms
            boolean shouldShow;
            if (now - lastShownTime > 500) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }

            if (shouldShow) {
                // The time is recorded before the activity check, so a request made with no
                // activity still blocks the next 500 ms.
                lastShownTimes.put(tag, now);
                AppCompatActivity externalActivity = this.host.activity;

                if (externalActivity != null) {
                    externalActivity.runOnUiThread((Runnable) new ShowDialogRunnable(externalActivity, tag, dialogFactory));
                }

            }

        }

    }

    public DialogHelper(ContextHostApplication host) {

        this.host = host;

        this.lastShownTimes = new LinkedHashMap();

    }

}
