/*
 * Builds a NetworkClient from an HTTP client factory, the network configuration, user preferences
 * and a server-error interceptor, all taken from the scope by the constructor's parameter types.
 */
package app.di

import app.network.NetworkClient
import parameter.ParametersHolder
import scope.Scope

object MusicPreferencesFactoryDefinition : Function2<Scope, ParametersHolder, NetworkClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkClient {
        return NetworkClient(
                httpClientFactory = scope.get(),
                networkConfig = scope.get(),
                userPreferences = scope.get(),
                serverErrorInterceptor = scope.get()
        )
    }
}
