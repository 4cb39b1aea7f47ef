/*
 * Builds a SpaceDownloadViewModel from the analytics manager and the updateMaxSizeMemoryConfig
 * dependency, both taken from the scope through their constructor parameter types.
 */
package app.di

import lansatra.SpaceDownloadViewModel
import parameter.ParametersHolder
import scope.Scope

object PreferencesViewModelDefinition : Function2<Scope, ParametersHolder, SpaceDownloadViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SpaceDownloadViewModel =
            SpaceDownloadViewModel(
                analyticsManager = scope.get(),
                updateMaxSizeMemoryConfig = scope.get()
            )

}
