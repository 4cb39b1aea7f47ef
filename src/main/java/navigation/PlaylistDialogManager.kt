package navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import dialog.ErrorDialog
import dialog.ErrorDialogData

/** Shows dialogs in a fragment's child fragment manager and keeps the one shown last. */
class PlaylistDialogManager(private val fragment: Fragment) {
    private var last: DialogFragment? = null

    @get:JvmName("currentDialogValue")
    val currentDialog: DialogFragment? get() = currentDialog()

    fun show(dialog: DialogFragment, tag: String) {
        if (fragment.isAdded && !fragment.childFragmentManager.isStateSaved) {
            dialog.show(fragment.childFragmentManager, tag)
            last = dialog
        }
    }

    fun showDialog(dialog: DialogFragment, tag: String) = show(dialog, tag)

    fun showDialog(dialogData: ErrorDialogData, tag: String) = show(ErrorDialog(dialogData), tag)

    fun dialog(dialog: DialogFragment, tag: String) = show(dialog, tag)

    fun navigate(dialog: DialogFragment, tag: String) = show(dialog, tag)

    /** The dialog shown last while it is still added, else null. */
    fun currentDialog(): DialogFragment? = last?.takeIf { it.isAdded }

    fun getCurrentDialog(): DialogFragment? = currentDialog()

    /** Hands [result] to the fragment's parent manager as the fragment result [key]. */
    fun sendResult(result: Parcelable, key: String) =
        fragment.parentFragmentManager.setFragmentResult(key, Bundle().apply { putParcelable(key, result) })
}
