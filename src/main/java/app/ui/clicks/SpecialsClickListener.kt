/*
 * Dispatches a tap by kind. Kind 0 forwards a home list item with the tag "especiales", kind 1
 * opens the privacy preferences dialog from the completion screen, and any other kind passes
 * target, extra and the view to A5.d. target and extra are cast on every click, so wrong types
 * fail at that point.
 */
package app.ui.clicks

import android.view.View
import com.nordetor.radio.presentation.register.LegalTermsDialog
import com.nordetor.radio.presentation.register.LegalTermsViewEntry
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import com.prisaradio.replicapp.m80.R
import app.databinding.ScreenCompleteBinding
import io.didomi.sdk.A5
import io.didomi.sdk.U3
import model.ListItem

class SpecialsClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind selects which of the click handlers sharing this class runs
        when (kind) {
            0 -> {
                (target as HomeAdapter).listener?.onItemClick(
                    extra as ListItem,
                    "especiales"
                )
            }
            1 -> {
                val fragment = target as ScreenCompleteFragment
                val binding = extra as ScreenCompleteBinding
                // The current consents and legitimate interest choices are copied into the
                // fragment before the dialog is built, so the dialog opens with those values.
                fragment.pendingConsents = fragment.viewModel.currentState.consents
                fragment.pendingOpposites = fragment.viewModel.currentState.legitimatesInterest
                val dialog =
                    LegalTermsDialog(LegalTermsViewEntry.PrivacyPreferencesTerms(fragment.pendingConsents, fragment.pendingOpposites))
                fragment.navigator.showDialog(dialog, "legalTerms")
                // After the dialog is shown, the continue button's label is reset and
                // hasConsentChanged is set, whatever the user later picks in the dialog.
                binding.continueButton.setText(fragment.getString(R.string.onboarding_continue_button))
                fragment.hasConsentChanged = true
            }
            else -> A5.d(target as A5, extra as U3, v)
        }
    }
}
