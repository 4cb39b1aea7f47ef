/*
 * Builds a SearchWatchTabFragment from a callback, analytics, an auth token observer, a session
 * repository and user preferences, the same arguments used for SearchReadTabFragment.
 */
package app.di

import com.nordetor.radio.presentation.search.SearchWatchTabFragment
import parameter.ParametersHolder
import scope.Scope

object SearchViewModelPagedDefinition : Function2<Scope, ParametersHolder, SearchWatchTabFragment> {
    override fun invoke(scope: Scope, params: ParametersHolder): SearchWatchTabFragment = SearchWatchTabFragment(
        callback = scope.get(),
        analytics = scope.get(),
        authTokenObserver = scope.get(),
        sessionRepository = scope.get(),
        userPreferences = scope.get()
    )
}
