/*
 * Builds an ApiRepository from the network configuration and user preferences in the scope, each
 * found by its parameter's declared type.
 */
package app.di

import app.network.ApiRepository
import parameter.ParametersHolder
import scope.Scope

object AccountFactoryDefinition : Function2<Scope, ParametersHolder, ApiRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): ApiRepository = ApiRepository(
        networkConfig = scope.get(),
        userPreferences = scope.get()
    )
}
