/*
 * Handles clicks by kind. Kind 0 reports a ListItem to the FeedAdapter's item listener tagged
 * "video". Any other kind shows the legal terms dialog for a RegisterFragment, relabels the
 * accept-all button and sets the fragment's busy flag, which makes RegisterClickListener skip
 * refilling the default preference lists.
 */
package app.feed

import android.view.View
import app.databinding.RegisterFragmentBinding
import com.nordetor.radio.presentation.register.LegalTermsDialog
import com.nordetor.radio.presentation.register.LegalTermsViewEntry
import com.nordetor.radio.presentation.register.RegisterFragment
import com.prisaradio.replicapp.m80.R
import model.ListItem

class VideoClickListener(val kind: Int, val target: Any, val payload: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as FeedAdapter
                val item = payload as ListItem
                adapter.itemListener?.onItemClick(item, "video")
                return
            }
            else -> {
                val fragment = target as RegisterFragment
                val binding = payload as RegisterFragmentBinding
                val vm = fragment.viewModel
                // The view model's consent and opposition lists are stored on the fragment first
                // and then passed from there into the dialog entry.
                fragment.consentList = vm.state.listCons
                fragment.oppositeList = vm.state.listOposition
                val dialogFragment = LegalTermsDialog(
                    LegalTermsViewEntry.PrivacyPreferencesTerms(
                        fragment.consentList,
                        fragment.oppositeList,
                    )
                )
                fragment.navigator.show(dialogFragment, "legalTerms")
                val okText = fragment.getString(R.string.onboarding_continue_button)
                val prefBinding = binding
                prefBinding.btAcceptAll.setText(okText)
                fragment.busy = true
                return
            }
        }
    }
}
