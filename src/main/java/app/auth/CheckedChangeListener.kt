/*
 * Reacts to a toggle by writing its checked state into the owning screen's view model. The integer
 * type picks the screen, not the owner's class. For register it also recomputes validity and logs
 * an analytics event.
 */
package app.auth

import android.widget.CompoundButton
import app.base.BaseFragment
import com.nordetor.radio.presentation.login.loginuserpassword.LoginFragment
import com.nordetor.radio.presentation.register.RegisterFragment

// type 0 belongs to the login screen, any other value to the register screen
class CheckedChangeListener(
    private val owner: BaseFragment<*, *, *, *>,
    private val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when(type) {
            // When type is 0, owner must be a LoginFragment. Otherwise it must be a
            // RegisterFragment, or the cast throws.
            0 -> (owner as LoginFragment).viewModel.rememberMe = isChecked

            else -> (owner as RegisterFragment).viewModel.run {
                getState6().conditionsSelected = isChecked
                // Runs after the flag is set, so validity is computed from the new value.
                updateValidity()
                owner.analytics.trackEvent("Politicas Privacidad", "Aceptar condiciones", isChecked)
            }
        }
    }
}
