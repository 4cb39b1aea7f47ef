/*
 * A full-screen dialog fragment that loads a fixed privacy address into a web view. State
 * rendering, transitions and listeners are all left empty, so loading that page is its only
 * behavior. The binding comes from PrivacyPolicyInflater.
 */
package app.ui.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBindingFragment
import app.databinding.PrivacyPolicyPreferenceDialogBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R

class PrivacyPolicyFragment :
    BaseBindingFragment<PrivacyPolicyViewState, PrivacyPolicyTransition, PrivacyPolicyPreferenceDialogBinding, PrivacyPolicyViewModel>() {
    /**
     * Koin resolves the view model lazily, without locking, on first access.
     */
    override val viewModel: PrivacyPolicyViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = PrivacyPolicyViewModel::class)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PrivacyPolicyPreferenceDialogBinding =
        PrivacyPolicyInflater

    override fun setupView() {
        // Nothing loads while the binding is null.
        binding?.wvConditions?.loadUrl(privacyUrl)
    }

    override fun renderState(state: PrivacyPolicyViewState) {
        // not required
    }

    override fun handleTransition(transition: PrivacyPolicyTransition) {
        // not required
    }

    override fun setupListeners() {
        // not required
    }

    companion object {
        private const val dialogStyle = R.style.AppTheme_FullScreenDialog
        private const val privacyUrl = "https://seguro.radiowave.example/privacidad"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set during onCreate, before the dialog is built, so the full-screen theme
        // applies.
        setStyle(STYLE_NORMAL, dialogStyle)
    }
}
