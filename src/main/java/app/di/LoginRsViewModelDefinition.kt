package app.di

import com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel
import parameter.ParametersHolder
import scope.Scope

/**
 * Each call creates a new LoginRSViewModel; it resolves a news list view model from scope
 * alongside the use cases.
 */
object LoginRsViewModelDefinition : Function2<Scope, ParametersHolder, LoginRSViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): LoginRSViewModel = LoginRSViewModel(
        loginUseCase = scope.get(),
        attachRssUseCase = scope.get(),
        userPreferences = scope.get(),
        preferencesUseCase = scope.get(),
        newsListViewModel = scope.get(),
        analytics = scope.get()
    )
}
