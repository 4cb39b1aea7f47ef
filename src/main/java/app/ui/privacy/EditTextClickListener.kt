package app.ui.privacy

import android.app.DatePickerDialog
import android.view.View
import com.nordetor.radio.presentation.register.ScreenCompleteFragment
import java.util.Calendar

/** Kind 0: the birthday field of the social sign-up completion screen opens a date picker that ends today. */
class EditTextClickListener(private val fragment: ScreenCompleteFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> with(fragment.calendar) {
                DatePickerDialog(fragment.requireActivity(), fragment, get(Calendar.YEAR), get(Calendar.MONTH),
                    get(Calendar.DAY_OF_MONTH)).apply {
                    datePicker.maxDate = Calendar.getInstance().timeInMillis
                    show()
                }
            }
        }
    }
}
