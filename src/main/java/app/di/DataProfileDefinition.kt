/*
 * Builds a ReadyRequest from the ProfileReference registered under the "data_profile_ref"
 * qualifier and the UserPreferences instance; this qualifier string must match the name used where
 * that reference is registered.
 */
package app.di

import app.ordering.UserPreferences
import app.radio.ReadyRequest
import org.koin.core.qualifier.named
import database.ProfileReference
import parameter.ParametersHolder
import scope.Scope

object DataProfileDefinition : Function2<Scope, ParametersHolder, ReadyRequest> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReadyRequest {
        val userPreferences = scope.get<UserPreferences>()
        return ReadyRequest(scope.get<ProfileReference>(named("data_profile_ref")),
        userPreferences)
    }
}
