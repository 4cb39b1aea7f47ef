package app.ui.privacy

import android.widget.CompoundButton
import com.nordetor.radio.presentation.register.ScreenCompleteFragment

/** The legal checkbox of the social sign-up completion screen: accepting the conditions may enable its buttons. */
class ConsentCheckedListener(private val fragment: ScreenCompleteFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.registerState.conditionsSelected = isChecked
        fragment.viewModel.updateButtonEnabled()
    }
}
