package app.ui.consent

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Consent dialog: confirming or dismissing (the click listeners post the state) closes it. */
class ConsentDialogFragment : DialogFragment() {

    val viewModel: ConsentViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.transitionLiveData.observe(this) { dismissAllowingStateLoss() }
    }
}
