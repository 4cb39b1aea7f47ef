/*
 * Accepts every choice on the legal terms dialog. For screen id 0 it marks each consent preference
 * selected and each opposite preference unselected, reports both collections to the consent
 * listener, and then dismisses. Other ids go to a static handler.
 */
package app.ui.privacy

import android.view.View
import androidx.fragment.app.DialogFragment
import com.nordetor.radio.presentation.register.LegalTermsDialog
import io.didomi.sdk.notice.ctv.a_2

class DialogSelectAllClickListener(
    private val dialog: DialogFragment,
    private val screenId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (screenId) {
            0 -> (dialog as LegalTermsDialog).apply {
                pendingPreferences.apply {
                    consentPreferences.forEach {
                        it.selected = true
                        this.add(it)
                    }
                }
                oppositePreferences.forEach { themedPreference ->
                    themedPreference.selected = false
                    selectedPreferences.add(themedPreference)
                }
                // With no listener the choices are marked but not reported, and the dialog still
                // closes.
                consentListener?.onConsentsUpdated(
                    pendingPreferences,
                    selectedPreferences
                )
                dismiss()
            }
            else ->
                a_2.u0(dialog as a_2, v)
        }
    }
}
