package app.ui.privacy

import app.ui.clicks.SpecialsClickListener
import com.nordetor.radio.presentation.register.ScreenCompleteFragment

/** The privacy-terms link of the social sign-up completion screen opens the legal preferences, as "configure" does. */
class LinkClickListener(private val fragment: ScreenCompleteFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding?.let { SpecialsClickListener(1, fragment, it).onClick(it.btConfig) }
    }
}
