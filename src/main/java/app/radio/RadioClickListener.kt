package app.radio

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.privacy.PrivacyAdditionalInfoFragment

/** Kind 1: the back icon of the privacy "additional info" sheet closes it. */
class RadioClickListener(val fragment: Fragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> (fragment as PrivacyAdditionalInfoFragment).dismiss()
        }
    }
}
