/*
 * When invoked, asks the fragment's view model, cast to UnregisterConfirmViewModel, to open the
 * fragment's hyperlink.
 */
package app.unregister

import com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmFragment
import com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmViewModel

class OpenHyperlinkAction(private val fragment: UnregisterConfirmFragment) : () -> Unit {

    override fun invoke() {
        (fragment.viewModel as UnregisterConfirmViewModel).openHyperlink(fragment.hyperlink)
    }
}
