/*
 * A bottom sheet built from PrivacyAdditionalInfoInflater and shown with the contextual bottom
 * sheet style. The constructor flag swaps the layout's description for a second body text. States
 * and transitions from the view model are ignored, and the back icon is wired to a
 * RadioClickListener with id 1.
 */
package app.ui.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBottomSheet
import app.databinding.PrivacyAditionalInfoDialogBinding
import app.radio.RadioClickListener
import app.ui.listeners.RadioViewModel
import app.ui.listeners.RadioState as RadioViewState
import app.ui.listeners.RadioListItem as RadioViewTransition
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R

class PrivacyAdditionalInfoFragment(private val showAdditionalInfo: Boolean) :
    BaseBottomSheet<PrivacyAditionalInfoDialogBinding, RadioViewState, RadioViewTransition, RadioViewModel>() {

    /**
     * The view model is resolved through Koin on first access. NONE means no locking, so that
     * first access has to stay on one thread.
     */
    override val viewModel: RadioViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = RadioViewModel::class)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrivacyAditionalInfoDialogBinding
        get() = PrivacyAdditionalInfoInflater

    /**
     * Without the flag, the layout's own description text stays. Nothing changes while the binding
     * is null.
     */
    override fun onPreSetup() {
        if (showAdditionalInfo) {
            binding?.tvDescription?.text = getString(R.string.privacy_additiona_info_body_2)
        }
    }

    override fun onSetupComplete() {
        binding?.ivBack?.setOnClickListener(RadioClickListener(this, 1))
    }

    override fun renderState(state: RadioViewState) {
        // not required
    }

    override fun handleTransition(transition: RadioViewTransition) {
        // not required
    }

    companion object {
        private const val dialogStyle = R.style.ContextualBottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is applied right after
        // super.onCreate.
        setStyle(
            STYLE_NORMAL,
            dialogStyle
        )
    }
}
