/*
 * Reacts to edits of the repeat-password field by comparing its text with the password field's
 * text. It writes emptiness, visibility and match flags into the view model's state, then calls
 * updateValidity. Nothing happens while the inner EditText or its transformation method is null.
 */
package com.nordetor.radio.presentation.register

import android.text.method.PasswordTransformationMethod
import app.databinding.RegisterFragmentBinding

class RepeatPasswordTextListener(
    private val binding: RegisterFragmentBinding,
    private val fragment: RegisterFragment
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        with(fragment.viewModel) {
            binding.let { binding ->

                with(binding.etcRepeatPassword) {
                    etText?.let { etText ->
                        etText.transformationMethod?.let {
                            val password = binding.etcPassword.text
                            val repeatedPass = binding.etcRepeatPassword.text
                            with(repeatedPass) {
                                if (validationEmpty.isBlank(this)) {
                                    state.passwordRepeatEmpty = true
                                } else {
                                    state.passwordRepeatEmpty = false

                                    // As with the password field, any transformation other than
                                    // the shared password mask counts as visible.
                                    state.passRepeatVisible =
                                        it != PasswordTransformationMethod.getInstance()

                                    // The comparison runs only for non-blank input, so clearing
                                    // the field keeps the last passwordEquals value.
                                    state.passwordEquals = repeatedPass == password
                                }
                                updateValidity()
                            }
                        }
                    }
                }
            }
        }
    }
}
