package kn

import android.graphics.drawable.Drawable

/** The confirm dialog whose button the host gets as onConfirmationDismiss. */
class RadioFragment(
    title: String = "",
    subtitle: String = "",
    button: String = "",
    image: Drawable? = null,
) : activation.RadioFragment(title, subtitle, button, image) {

    interface Listener {
        fun onConfirmationDismiss(dialog: RadioFragment)
    }

    override fun onButtonClicked() {
        listener<Listener>()?.onConfirmationDismiss(this)
    }
}
