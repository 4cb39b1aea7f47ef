/*
 * A no-argument function that, when called, asks the fragment's navigator to show an InfoDialog
 * built from three string resources.
 */
package app.ui.privacy

import com.nordetor.radio.presentation.register.InfoDialog
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import com.prisaradio.replicapp.m80.R

/** The info icon after the privacy text: an explanatory dialog. */
class InfoClickListener(private val fragment: ScreenCompleteFragment) : () -> Unit {
    override fun invoke() {
        // Fragment.getString needs the fragment attached to a context; the dialog goes to the
        // navigator under the name "confirmation".
        fragment.navigator.showDialog(
            InfoDialog(
                fragment.getString(R.string.register_error_title),
                fragment.getString(R.string.register_error_subtitle),
                fragment.getString(R.string.login_btn)
            ), "confirmation"
        )
    }
}
