package alerts

import android.graphics.drawable.Drawable

/** The error dialog whose button the host gets as onErrorDialogAction. */
class ErrorDialogFragment(
    title: String = "",
    subtitle: String = "",
    button: String = "",
    image: Drawable? = null,
) : dialog.ErrorDialog(title, subtitle, button, image) {

    interface ErrorDialogListener {
        fun onErrorDialogAction(dialog: ErrorDialogFragment)
    }

    override fun onButtonClicked() {
        listener<ErrorDialogListener>()?.onErrorDialogAction(this)
    }
}
