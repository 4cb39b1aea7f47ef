/*
 * Builds a LoginRSViewModel from six scope dependencies: login, attachRS, shared-preferences
 * access, preferences, the login-required observer and analytics. Each type comes from its named
 * constructor parameter.
 */
package app.di

import com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel
import parameter.ParametersHolder
import scope.Scope

object LoginRsViewModelDefinition : Function2<Scope, ParametersHolder, LoginRSViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): LoginRSViewModel = LoginRSViewModel(
        login = scope.get(),
        attachRS = scope.get(),
        getSharedPreferences = scope.get(),
        preferences = scope.get(),
        observeIsLoginRequired = scope.get(),
        analyticsManager = scope.get()
    )
}
