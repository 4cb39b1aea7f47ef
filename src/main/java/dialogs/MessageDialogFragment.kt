package dialogs

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A dialog with an optional icon, title, message and one button that closes it. */
open class MessageDialogFragment(
    private val title: String = "",
    private val message: String = "",
    private val button: String = "",
    private val image: Drawable? = null,
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates has lost its texts, icon and button, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title.ifEmpty { null })
            .setMessage(message)
            .setIcon(image)
            .apply { if (button.isNotEmpty()) setPositiveButton(button) { _, _ -> onButtonClicked() } }
            .create()

    /** Runs when the button is tapped; the dialog then closes. */
    protected open fun onButtonClicked() {}

    /** The parent fragment, else the activity, when it implements L. */
    protected inline fun <reified L> listener(): L? = parentFragment as? L ?: activity as? L
}
