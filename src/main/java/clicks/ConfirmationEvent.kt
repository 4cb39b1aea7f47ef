package clicks

import android.os.Parcelable

/** State of the confirmation sheet; it has nothing to show. */
sealed class ConfirmationState : Parcelable

/** The user's choice on the confirmation sheet: Accept notifies the parent, every choice closes it. */
sealed class ConfirmationEvent {
    object Accept : ConfirmationEvent()
    object Cancel : ConfirmationEvent()
    object Close : ConfirmationEvent()
}

typealias RequestSource = ConfirmationState
typealias ClickTransition = ConfirmationEvent
