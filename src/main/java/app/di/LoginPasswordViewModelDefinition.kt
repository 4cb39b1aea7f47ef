/*
 * Builds a PasswordResetViewModel from the reset-password use case, an empty-field validator, a
 * mail validator and the analytics manager, each looked up in the scope by its parameter type.
 */
package app.di

import com.nordetor.radio.presentation.login.password.PasswordResetViewModel
import parameter.ParametersHolder
import scope.Scope

object LoginPasswordViewModelDefinition : Function2<Scope, ParametersHolder, PasswordResetViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PasswordResetViewModel = PasswordResetViewModel(
        resetPasswordUseCase = scope.get(),
        emptyValidator = scope.get(),
        mailValidator = scope.get(),
        analyticsManager = scope.get()
    )
}
