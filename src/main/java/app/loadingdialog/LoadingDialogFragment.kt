/*
 * Shows a loading screen as a dialog bound through LoadingDialogBinding, with its view model
 * injected by Koin. It ignores restored state and transitions, and it sets up no views or
 * listeners.
 */
package app.loadingdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.base.BaseBindingFragment

import app.databinding.LoadingDialogBinding
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoadingDialogFragment : BaseBindingFragment<LoadingState, LoadingTransition, LoadingDialogBinding, LoadingPresenter>() {

    override val viewModel: LoadingPresenter by viewModel()

    /**
     * Restored state and transitions are both ignored, so the dialog looks the same whatever the
     * presenter emits.
     */
    override fun restoreState(state: LoadingState) {}

    override fun onTransition(transition: LoadingTransition) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the full-screen theme
        // applies.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.DialogFullScreenTheme)
        // The back press and touches outside the dialog cannot dismiss it, so only code can close
        // it.
        isCancelable = false
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LoadingDialogBinding =
        LoadingDialogBinding::inflate

    override fun setupView() {}

    override fun setupListeners() {}

}
