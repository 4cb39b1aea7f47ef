/*
 * Builds a PreferencesViewModel from four scope dependencies: a constants observer, the
 * preferences use case, primary analytics and the player. Each get() takes its type from the
 * matching constructor parameter.
 */
package app.di

import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.PreferencesViewModel
import parameter.ParametersHolder
import scope.Scope

object HomePreferencesViewModelDefinition : Function2<Scope, ParametersHolder, PreferencesViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PreferencesViewModel = PreferencesViewModel(
        observeConstants = scope.get(),
        preferencesUseCase = scope.get(),
        primaryAnalytics = scope.get(),
        player = scope.get()
    )
}
