package app.di

import com.nordetor.radio.presentation.register.RegisterViewModel
import parameter.ParametersHolder
import scope.Scope

/**
 * Each call builds a new RegisterViewModel; all seven dependencies, including three validators,
 * resolve from scope by type.
 */
object RegisterViewModelDefinition : Function2<Scope, ParametersHolder, RegisterViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): RegisterViewModel = RegisterViewModel(
        registerUseCase = scope.get(),
        emailValidator = scope.get(),
        blankValidator = scope.get(),
        userPreferences = scope.get(),
        sendMailUseCase = scope.get(),
        passwordValidator = scope.get(),
        analytics = scope.get()
    )
}
