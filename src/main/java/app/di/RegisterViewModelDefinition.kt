/*
 * Builds a RegisterViewModel from seven scope dependencies: the register action, mail, empty-field
 * and password validators, shared-preferences access, mail sending and analytics, each found by
 * its constructor parameter's type.
 */
package app.di

import com.nordetor.radio.presentation.register.RegisterViewModel
import parameter.ParametersHolder
import scope.Scope

object RegisterViewModelDefinition : Function2<Scope, ParametersHolder, RegisterViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): RegisterViewModel = RegisterViewModel(
        register = scope.get(),
        validationMail = scope.get(),
        validationEmpty = scope.get(),
        getSharedPreferences = scope.get(),
        sendMail = scope.get(),
        validationPassword = scope.get(),
        analyticsManager = scope.get()
    )
}
