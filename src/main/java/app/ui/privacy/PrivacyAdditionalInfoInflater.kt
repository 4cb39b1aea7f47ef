/*
 * Inflates the additional privacy info layout and turns it into a view binding, checking first
 * that each required child view exists. The root is inflated unattached and is added to the parent
 * by hand only when asked. A missing child aborts with an exception that names it.
 */
package app.ui.privacy

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.databinding.PrivacyAditionalInfoDialogBinding
import com.prisaradio.replicapp.m80.R

object PrivacyAdditionalInfoInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, PrivacyAditionalInfoDialogBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): PrivacyAditionalInfoDialogBinding {
        val root = inflater.inflate(R.layout.privacy_aditional_info_dialog, parent, false)
        // When attachToParent is true and parent is null, the !! throws.
        if (attachToParent) {
            parent!!.addView(root)
        }
        // Tracks the view id reported when a required view is missing
        var iD = R.id.clBodyDialog
        // The checks run in a fixed order (clBodyDialog, ivBack, tvDescription, tvTitle), and iD
        // moves ahead before each lookup, so the message names the first missing view. Example: if
        // ivBack exists but tvDescription does not, iD is still R.id.tvDescription when the throw
        // is reached.
        val clBodyDialog = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clBodyDialog)
        if (clBodyDialog != null) {
            iD = R.id.ivBack
            val ivBack = ViewBindings.findChildViewById<ImageView>(root, R.id.ivBack)
            if (ivBack != null) {
                iD = R.id.tvDescription
                val tvDescription = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescription)
                if (tvDescription != null) {
                    iD = R.id.tvTitle
                    // tvTitle must be present.
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
                    if (tvTitle != null) {
                        // bind is reached only after all four views were found.
                        return PrivacyAditionalInfoDialogBinding.bind(root)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " +
            root.resources.getResourceName(
                iD
            )
        )
    }
}
