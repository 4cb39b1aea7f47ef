/*
 * A callable object that shows a new PrivacyPolicyFragment, tagged privacyPolicy, through the
 * given dialog's parent fragment manager.
 */
package app.ui.privacy

import com.nordetor.radio.presentation.register.LegalTermsDialog

class PrivacyPolicyInvoker(
    private val dialog: LegalTermsDialog
) : () -> Unit {
    override fun invoke() {
        PrivacyPolicyFragment().show(
            dialog.parentFragmentManager,
            "privacyPolicy"
        )
    }
}
