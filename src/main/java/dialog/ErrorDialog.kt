/*
 * Error dialog built from texts or an ErrorDialogData; its button tap goes to whichever host
 * implements Listener.
 */
package dialog

import android.graphics.drawable.Drawable
import dialogs.MessageDialogFragment

/** The app's error dialog; its button is reported to the host's Listener. */
open class ErrorDialog(
    title: String = "",
    subtitle: String = "",
    buttonLabel: String = "",
    imageResource: Drawable? = null,
) : MessageDialogFragment(title, subtitle, buttonLabel, imageResource) {

    /**
     * Takes description as the subtitle and primaryButton as the button label.
     */
    constructor(data: ErrorDialogData) : this(data.title, data.description, data.primaryButton, data.icon)

    interface Listener {
        fun dismissDialog(dialog: ErrorDialog)
    }

    override fun onButtonClicked() {
        listener<Listener>()?.dismissDialog(this)
    }
}
