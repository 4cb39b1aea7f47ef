/*
 * A bottom sheet whose view model holds an ErrorArgs with the title; each state change writes that
 * title into the text view with the icon on its left.
 */
package errors

import android.graphics.drawable.Drawable
import app.base.BaseBottomSheet
import app.databinding.ErrorBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A bottom sheet that tells the user of an error: [title] beside [icon]. */
class ErrorBottomSheet(private val title: String = "", private val icon: Drawable? = null) :
    BaseBottomSheet<ErrorBinding, ErrorArgs, Any, ErrorViewModel>() {

    override val viewModel: ErrorViewModel by viewModel()

    override val bindingInflater: (android.view.LayoutInflater, android.view.ViewGroup?, Boolean) -> ErrorBinding =
        ErrorBinding::inflate

    override fun onPreSetup() {
        // Seeding only when empty keeps a state the view model already holds across view
        // recreation.
        if (viewModel.stateLiveData.value == null) viewModel.stateLiveData.value = ErrorArgs(title)
    }

    override fun onStateChanged(state: ErrorArgs) {
        binding?.tvError?.apply {
            text = state.title
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
    }
}
