/*
 * Dispatches clicks for several unrelated screens through one class: actionId picks a branch and
 * that branch casts target to the type it expects, so a mismatched pair throws ClassCastException
 * on click. Action 0 confirms the modify dialog, 1 starts Google sign-in and logs the click, 2
 * emits MyDataState2.Start, 3 flips the newsletter flag, 4 opens another activity, and every other
 * id goes to a toggle handler.
 */
package ui.dialog

import android.content.Intent
import android.view.View
import com.nordetor.radio.presentation.lansaza.LansaZaActivity
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.profile.mydata.MyDataFragment
import com.nordetor.radio.presentation.profile.mydata.MyDataState2
import com.nordetor.radio.presentation.register.RegisterFragment
import com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmActivity
import io.didomi.sdk.N4
import io.didomi.sdk.o4_2
import io.didomi.sdk.view.mobile.DidomiToggle
import signin.GoogleSignInCallback

/** Click listener shared by several screens; [actionId] selects the handler for [target]. */
class MultiActionClickListener(private val target: Any, private val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                target as ModifyDialogFragment
                target.listener?.onModifyConfirmed(target)
            }
            1 -> {
                target as LoginRSFragment
                target.run {
                    callbackManager.startSignIn(this.activity, GoogleSignInCallback(this))
                    analytics.trackButtonClick("Inicio sesión", "Google", true)
                }
            }
            2 -> {
                target as MyDataFragment
                target.also { context ->
                    context.viewModel.apply {
                        // Nothing is emitted for a logged-out user, so the click then has no
                        // effect.
                        if (getSharedPreferences.isLogged()) transitionLiveData.value = MyDataState2.Start.INSTANCE
                    }
                }
            }
            3 -> {
                target as RegisterFragment
                target.viewModel.apply {
                    // The flag is flipped on the current state and the state is posted again so
                    // observers redraw the checkbox.
                    fetchState().isCheckedNewsletter = !fetchState().isCheckedNewsletter
                    stateLiveData.value = fetchState()
                }
            }
            4 -> {
                target as UnregisterConfirmActivity
                // The new activity is started through the helper's context before this activity
                // finishes.
                val context = target.helper.context
                context.startActivity(Intent(context, LansaZaActivity::class.java))
                target.finish()
            }
            5 -> N4.w0(target as N4, v)
            6 -> o4_2.q0(target as o4_2, v)
            else -> DidomiToggle.b(target as DidomiToggle, v)
        }
    }
}
