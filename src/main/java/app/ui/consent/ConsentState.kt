package app.ui.consent

/** What the consent dialog does next: confirm the choice or close. */
sealed class ConsentState {
    object Confirm : ConsentState()
    object Dismiss : ConsentState()
}
