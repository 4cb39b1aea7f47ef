/*
 * Builds a SearchReadTabFragment directly with five constructor arguments from the scope: a
 * callback, analytics, an auth token observer, a session repository and user preferences.
 */
package app.di

import com.nordetor.radio.presentation.search.SearchReadTabFragment
import parameter.ParametersHolder
import scope.Scope

object SearchViewModelDefinition : Function2<Scope, ParametersHolder, SearchReadTabFragment> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchReadTabFragment = SearchReadTabFragment(
        callback = scope.get(),
        analytics = scope.get(),
        authTokenObserver = scope.get(),
        sessionRepository = scope.get(),
        userPreferences = scope.get()
    )
}
