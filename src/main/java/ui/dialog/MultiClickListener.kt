/*
 * Works like MultiActionClickListener but with its own numbering: actionId selects a branch and
 * target is cast to that branch's type. Action 0 dismisses the modify dialog and reports the later
 * choice, 1 returns the login screen to Idle, 2 opens a date picker, 3 flips the privacy flag, and
 * 4 and any other id hand the click to handlers of other view types.
 */
package ui.dialog

import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.login.loginrs.ViewState
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.nordetor.radio.presentation.register.RegisterFragment
import io.didomi.sdk.o4_2
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Click listener shared by several screens; [actionId] selects the handler for [target]. */
class MultiClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                target as ModifyDialogFragment
                with(target) {
                    // Dismiss is queued through the view model first, and only then is the parent
                    // told.
                    viewModel.handleAction(Transition.Dismiss)
                    listener?.onModifyLater(target)
                }
            }
            1 -> {
                target as LoginRSFragment
                with(target) {
                    viewModel.handleAction(ViewState.Idle)
                }
            }
            2 -> {
                target as MyDataFragment
                with(target) {
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    // The fragment itself receives the picked date, and the picker opens on the
                    // date currently held in calendar.
                    val dpd = DatePickerDialog(
                        requireContext(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, this,
                        year,
                        month,
                        day
                    )
                    val dateFormat = SimpleDateFormat("yyyy")
                    val currentDate = dateFormat.format(Date())
                    // The latest selectable date is the calendar's month and day fourteen years
                    // before the current year, at midnight; set writes into calendar itself, so
                    // calendar holds that date afterwards.
                    dpd.datePicker.maxDate = calendar.run {
                        set(currentDate.toInt().minus(14), month, day, 0, 0, 0)
                        time.time
                    }
                    // A transparent ColorDrawable of color 0 replaces the window's default
                    // background.
                    dpd.window?.setBackgroundDrawable(ColorDrawable(0))
                    dpd.show()
                }
            }
            3 -> {
                target as RegisterFragment
                target.viewModel.apply {
                    // The flag is flipped on the current state, which is then posted again so
                    // observers redraw.
                    fetchState().isCheckedPrivacyConditions = !fetchState().isCheckedPrivacyConditions
                    stateLiveData.value = fetchState()
                }
            }
            4 -> o4_2.r0(target as o4_2, v)
            else -> DidomiTVSwitch.b(target as DidomiTVSwitch, v)
        }
    }
}
