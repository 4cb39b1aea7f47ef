package com.nordetor.radio.presentation.register

/** A change the register form asks of its state: show or mask one of the password fields. */
sealed class UpdateRegisterState {
    object TogglePasswordEncryptedTransformation : UpdateRegisterState()
    object TogglePasswordRepeatedEncryptedTransformation : UpdateRegisterState()
}
