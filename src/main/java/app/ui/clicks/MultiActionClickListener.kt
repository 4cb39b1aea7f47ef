/*
 * Dispatches a tap by kind, either forwarding a home list item to the adapter's listener or
 * sending a password reset request from the reset screen. In the reset path the email field is
 * checked through the view model. An invalid address marks the field as an error, and a valid one
 * starts sendResetMail as a coroutine whose job is kept on the view model. target and extra are
 * cast on every click, so passing the wrong types fails at click time.
 */
package app.ui.clicks

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.nordetor.radio.presentation.login.password.PasswordResetFragment
import com.nordetor.radio.presentation.login.password.sendResetMail
import com.nordetor.radio.presentation.views.edittext.EditTextView
import com.prisaradio.replicapp.m80.R
import app.databinding.PasswordResetFragmentBinding
import kotlinx.coroutines.launch
import model.ListItem

/**
 * Kind 0 needs a HomeAdapter and a ListItem. Any other kind needs a PasswordResetFragment target
 * and a PasswordResetFragmentBinding extra.
 */
class MultiActionClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // kind selects which of the click handlers sharing this class runs
        when (kind) {
            0 -> {
                (target as HomeAdapter).listener?.onItemClick(
                    extra as ListItem,
                    "playlistpodcast"
                )
            }
            else -> {
                val fragment = target as PasswordResetFragment
                val bnd = extra as PasswordResetFragmentBinding
                // confirmed stays false when the fragment's binding or its email view is null, so
                // no request is sent in that case.
                var confirmed = false
                val emailView = fragment.binding?.etcMail
                emailView?.let {
                    confirmed = fragment.viewModel.isMailValid(it.text)
                    if (!confirmed) {
                        // For an invalid address, the field shows the error text in the error
                        // colour, and its left icon is tinted to the same colour.
                        val errorColor = ResourcesCompat.getColor(it.resources, R.color.tomato, null)
                        val message = it.resources.getString(R.string.login_error_email)
                        it.setMessageText(errorColor, message)
                        EditTextView.tintBackground(it.ivLeft, errorColor)
                    }
                }
                if (confirmed) {
                    val viewModel = fragment.viewModel
                    // The address that is sent comes from bnd, the binding given at construction,
                    // while the check above read fragment.binding.
                    val email = bnd.etcMail.text
                    val active = viewModel.pendingJob
                    // Only one reset request runs at a time
                    if (active == null || !active.isActive) {
                        // The job is stored so that the check above sees it on the next click, and
                        // a finished or cancelled job lets a new request start.
                        viewModel.pendingJob = viewModel.launch { viewModel.sendResetMail(email) }
                    }
                }
            }
        }
    }
}
