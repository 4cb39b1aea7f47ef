/*
 * Builds a SearchViewModel with the same five dependencies as the SearchReadTabFragment definition
 * plus a player controller, all taken from the scope by parameter type.
 */
package app.di

import com.nordetor.radio.presentation.search.SearchViewModel
import parameter.ParametersHolder
import scope.Scope

object SearchViewModelDefinition2 : Function2<Scope, ParametersHolder, SearchViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchViewModel = SearchViewModel(
        callback = scope.get(),
        analytics = scope.get(),
        authTokenObserver = scope.get(),
        sessionRepository = scope.get(),
        userPreferences = scope.get(),
        playerController = scope.get()
    )
}
