package app.ui.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The state of [LoginRationaleDialog]: it holds nothing. */
sealed class LoginRationaleState : Parcelable {
    @Parcelize
    object Idle : LoginRationaleState()
}
