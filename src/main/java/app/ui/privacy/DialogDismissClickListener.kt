/*
 * Closes a dialog on click. Screen id 0 treats the dialog as a LegalTermsDialog and dismisses it.
 * Any other id casts it and passes it, with the clicked view, to a static handler.
 */
package app.ui.privacy

import android.view.View
import androidx.fragment.app.DialogFragment
import com.nordetor.radio.presentation.register.LegalTermsDialog
import io.didomi.sdk.notice.ctv.a_2

class DialogDismissClickListener(private val dialog: DialogFragment, private val screenId: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (screenId) {
            0 -> (dialog as LegalTermsDialog).apply {
                dismiss()
            }
            else ->
                a_2.v0(dialog as a_2, v)
        }
    }
}
