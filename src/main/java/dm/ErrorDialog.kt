package dm

import android.graphics.drawable.Drawable

/** The error dialog whose button the host gets as onErrorDialogDismiss. */
class ErrorDialog(
    title: String = "",
    subtitle: String = "",
    buttonLabel: String = "",
    imageResource: Drawable? = null,
) : dialog.ErrorDialog(title, subtitle, buttonLabel, imageResource) {

    interface Listener {
        fun onErrorDialogDismiss(dialog: ErrorDialog)
    }

    override fun onButtonClicked() {
        listener<Listener>()?.onErrorDialogDismiss(this)
    }
}
