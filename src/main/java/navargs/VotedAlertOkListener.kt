package navargs

import android.content.DialogInterface

/** The "voted" alert's OK button: closes the alert. */
class VotedAlertOkListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
