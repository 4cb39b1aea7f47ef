/*
 * Returns the child at "settings/images/onBoarding/PreferenciasMusicales" under the
 * ProfileReference registered as "firebase_database"; the result is typed only as Any.
 */
package app.di

import org.koin.core.qualifier.named
import database.ProfileReference
import parameter.ParametersHolder
import scope.Scope

object FirebaseOnBoardingSettingsDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
            scope.get<ProfileReference>(named("firebase_database"))
                    .child("settings/images/onBoarding/PreferenciasMusicales")
}
