/*
 * Handles share or close clicks. Id 0 dismisses a LegalTermsDialog. Id 1 opens the system share
 * chooser with a plain-text message containing the news fragment's url. Other ids go to a static
 * handler.
 */
package app.ui.privacy

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.nordetor.radio.presentation.register.LegalTermsDialog
import com.nordetor.radio.presentation.typeslivescomponents.news.TypeNewsDetailFragment
import io.didomi.sdk.t5_2

class DialogShareClickListener(private val fragment: Fragment, private val screenId: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (screenId) {
            0 -> (fragment as LegalTermsDialog).apply {
                dismiss()
            }
            1 -> (fragment as TypeNewsDetailFragment).apply {
                // No share starts when the fragment has no context, for example once it is
                // detached.
                context?.let {
                    val message =
                        "Estoy viendo $url en la app de Radiowave"
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                    // FLAG_ACTIVITY_NEW_DOCUMENT opens the receiving activity as its own document
                    // task instead of inside this app's task.
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    // A null title leaves the chooser with the system's default title.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    ContextCompat.startActivity(it, shareIntent, null)
                }
            }
            else ->
                t5_2.r0(fragment as t5_2, v)
        }
    }
}
