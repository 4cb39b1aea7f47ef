/*
 * Reacts to edits of the mail field by reading the field's own text, storing blank and format
 * flags in the view model's state, and then calling updateValidity.
 */
package com.nordetor.radio.presentation.register

import app.databinding.RegisterFragmentBinding

class MailTextListener(
    private val binding: RegisterFragmentBinding,
    private val fragment: RegisterFragment
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        with(fragment.viewModel) {
            binding.let { binding ->

                with(binding.etcMail) {
                    with(this.text) {
                        state.mailEmpty = validationEmpty.isBlank(this)

                        // A blank mail leaves mailCorrect at its previous value and skips
                        // updateValidity.
                        if (!state.mailEmpty) {
                            state.mailCorrect = validationMail.isValidEmail(this)

                            updateValidity()
                        }
                    }
                }
            }
        }
    }
}
