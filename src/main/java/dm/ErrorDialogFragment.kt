package dm

import android.graphics.drawable.Drawable

/** The error dialog under the parameter names of its register caller. */
class ErrorDialogFragment(
    title: String = "",
    subtitle: String = "",
    buttonText: String = "",
    image: Drawable? = null,
) : dialog.ErrorDialog(title, subtitle, buttonText, image)
