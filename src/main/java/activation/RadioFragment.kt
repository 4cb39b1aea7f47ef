package activation

import android.graphics.drawable.Drawable
import dialogs.MessageDialogFragment

/** The app's confirm/info dialog; its button is reported to the host's RadioListener. */
open class RadioFragment(
    title: String = "",
    subtitle: String = "",
    button: String = "",
    image: Drawable? = null,
) : MessageDialogFragment(title, subtitle, button, image) {

    interface RadioListener {
        fun onReactivateRequested(radio: RadioFragment)
    }

    override fun onButtonClicked() {
        listener<RadioListener>()?.onReactivateRequested(this)
    }
}
