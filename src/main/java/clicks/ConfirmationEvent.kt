package clicks

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

typealias RequestSource = ConfirmationState

/** The confirmation sheet's buttons: continue (Accept), cancel and close. */
sealed class ConfirmationEvent {
    object Accept : ConfirmationEvent()
    object Cancel : ConfirmationEvent()
    object Close : ConfirmationEvent()
}

/** The sheet shows only its entry's texts, so its state carries nothing. */
@Parcelize
class ConfirmationState : Parcelable
