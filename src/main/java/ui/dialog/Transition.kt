package ui.dialog

/** What [ModifyDialogFragment] does next: close. */
sealed class Transition {
    object Dismiss : Transition()
}
