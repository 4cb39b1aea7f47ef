package profile

import android.content.DialogInterface

/** The OK button of a plain information dialog: it only closes the dialog. */
class OkClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
