/*
 * Posted to the UI thread to build a dialog from the factory and show it under the tag on the
 * activity's support fragment manager.
 */
package dialogs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function0;

public final class ShowDialogRunnable implements Runnable {

    public final AppCompatActivity activity;

    public final String tag;

    public final Function0 dialogFactory;

    public ShowDialogRunnable(AppCompatActivity activity, String tag, Function0 dialogFactory) {

        this.activity = activity;

        this.tag = tag;

        this.dialogFactory = dialogFactory;

    }

    /**
     * Each run creates a new dialog. If the factory returns anything other than a DialogFragment,
     * the cast throws ClassCastException.
     */
    public final void run() {

        ((DialogFragment)this.dialogFactory.invoke()).show(this.activity.getSupportFragmentManager(), this.tag);

    }

}
