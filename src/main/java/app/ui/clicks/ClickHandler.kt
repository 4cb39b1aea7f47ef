/*
 * Reacts to row and button clicks according to kind. With kind 0 it forwards a home list item to
 * the adapter's listener, labelled "audio". With any other kind it validates the login mail field
 * through the fragment's view model and then republishes that state.
 */
package app.ui.clicks

import android.view.View
import com.nordetor.radio.presentation.login.loginuserpassword.LoginFragment
import model.ListItem
import app.databinding.LoginFragmentBinding

class ClickHandler(val kind: Int, val owner: Any, val item: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // owner and item are cast without a check, so they must match kind: HomeAdapter
                // and ListItem for 0, LoginFragment and LoginFragmentBinding otherwise, or a
                // ClassCastException is thrown.
                val adapter = owner as HomeAdapter
                val listItem = item as ListItem
                adapter.listener?.onItemClick(listItem, "audio")
            }
            else -> {
                val fragment = owner as LoginFragment
                val binding = item as LoginFragmentBinding
                val loginVM = fragment.viewModel
                val mailInput = binding.etcMail.text
                // The same state object is changed and then sent again, so observers see
                // mailCorrect and clicked together.
                loginVM.state.mailCorrect = loginVM.emailValidator.isValidEmail(mailInput)
                loginVM.state.clicked = true
                loginVM.stateLiveData.setValue(loginVM.state)
            }
        }
    }
}
