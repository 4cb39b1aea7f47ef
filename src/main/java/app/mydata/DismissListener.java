/*
 * Click handler for dialog buttons that closes the dialog, whichever button or index was pressed.
 */
package app.mydata;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
