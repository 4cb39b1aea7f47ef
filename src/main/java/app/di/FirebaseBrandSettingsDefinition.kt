/*
 * Returns the "settings/brand" child of the ProfileReference registered as "firebase_database",
 * typed only as Any for callers.
 */
package app.di

import org.koin.core.qualifier.named
import database.ProfileReference
import parameter.ParametersHolder
import scope.Scope

object FirebaseBrandSettingsDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any = scope.get<ProfileReference>(named("firebase_database")).child("settings/brand")
}
