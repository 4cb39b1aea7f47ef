/*
 * Builds a DeviceRequest from the reference registered under the "preferences_profile_ref"
 * qualifier and an unqualified preferences instance, both taken from the scope.
 */
package app.di

import app.radio.DeviceRequest
import org.koin.core.qualifier.named
import parameter.ParametersHolder
import scope.Scope

object ProfilePreferencesDefinition : Function2<Scope, ParametersHolder, DeviceRequest> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceRequest {
        return DeviceRequest(
                reference = scope.get(named("preferences_profile_ref")),
                preferences = scope.get()
        )
    }
}
