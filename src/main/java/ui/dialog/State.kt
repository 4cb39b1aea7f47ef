package ui.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The state of [ModifyDialogFragment]: it holds nothing. */
sealed class State : Parcelable {
    @Parcelize
    object Idle : State()
}
