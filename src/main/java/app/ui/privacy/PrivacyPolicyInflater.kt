/*
 * Inflates the privacy policy layout into its binding once it confirms the web view exists. If the
 * web view is missing, it throws with that view's resource name. The root is added to the parent
 * by hand only when attachToParent is true, and a null parent then throws.
 */
package app.ui.privacy

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.databinding.PrivacyPolicyPreferenceDialogBinding
import com.prisaradio.replicapp.m80.R

object PrivacyPolicyInflater : Function3<LayoutInflater, ViewGroup?, Boolean, PrivacyPolicyPreferenceDialogBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): PrivacyPolicyPreferenceDialogBinding {
        val root = inflater.inflate(R.layout.privacy_policy_preference_dialog, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // iD never changes, because wvConditions is the only view checked.
        val iD = R.id.wvConditions
        val wvConditions = ViewBindings.findChildViewById<WebView>(root, R.id.wvConditions)
        if (wvConditions != null) {
            return PrivacyPolicyPreferenceDialogBinding.bind(root)
        }
        throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                iD
            )
        )
    }
}
