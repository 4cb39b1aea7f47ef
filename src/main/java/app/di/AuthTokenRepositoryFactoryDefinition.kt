/*
 * Builds a LocalStationsCallback from a local stations service and an auth service, both taken
 * from the scope by their declared parameter types.
 */
package app.di

import parameter.ParametersHolder
import scope.Scope
import stations.LocalStationsCallback

object AuthTokenRepositoryFactoryDefinition : Function2<Scope, ParametersHolder, LocalStationsCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalStationsCallback = LocalStationsCallback(
        localStationsService = scope.get(),
        authService = scope.get()
    )
}
