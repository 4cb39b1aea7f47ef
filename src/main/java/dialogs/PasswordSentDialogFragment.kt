package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.prisaradio.replicapp.m80.R

/** Tells the user that the password reset mail was sent; its button closes it. */
class PasswordSentDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_reset_sent_title)
            .setMessage(R.string.login_reset_sent_message)
            .setPositiveButton(R.string.general_accept, null)
            .create()
}
