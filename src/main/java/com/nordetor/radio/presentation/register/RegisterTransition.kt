package com.nordetor.radio.presentation.register

/** One-shot events of the social sign-up completion screen. */
sealed class RegisterTransition {
    object Loading : RegisterTransition()
    object Dismiss : RegisterTransition()
    object Error : RegisterTransition()
    object NavigateHome : RegisterTransition()
}
