/*
 * Reacts to edits of the password field by writing emptiness, visibility and length flags into the
 * view model's state and then calling updateValidity. This happens only when the field has an
 * inner EditText with a transformation method set.
 */
package com.nordetor.radio.presentation.register

import android.text.method.PasswordTransformationMethod
import app.databinding.RegisterFragmentBinding

class PasswordTextListener(
    private val binding: RegisterFragmentBinding,
    private val fragment: RegisterFragment
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        with(fragment.viewModel) {
            binding.let { binding ->

                with(binding.etcPassword) {
                    etText?.let { etText ->
                        etText.transformationMethod?.let {
                            with(this.text) {
                                when {
                                    validationEmpty.isBlank(this) -> {
                                        state.passwordEmpty = true
                                    }

                                    else -> {
                                        state.passwordEmpty = false

                                        // Visible means any transformation other than the shared
                                        // password mask, so a plain-text mode reports true.
                                        state.passVisible =
                                            it != PasswordTransformationMethod.getInstance()
                                    }
                                }
                                // This is checked even for blank input: 7 characters gives false,
                                // 8 or 20 gives true, and 21 gives false.
                                state.passwordCorrect = length in 8..20

                                updateValidity()
                            }
                        }
                    }
                }
            }
        }
    }
}
