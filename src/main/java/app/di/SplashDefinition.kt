/*
 * Builds a ValueLoader bound to the ProfileReference registered under the "splash_ref" qualifier;
 * it takes no other dependency.
 */
package app.di

import app.radio.ValueLoader
import org.koin.core.qualifier.named
import database.ProfileReference
import parameter.ParametersHolder
import scope.Scope

object SplashDefinition : Function2<Scope, ParametersHolder, ValueLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): ValueLoader {
        return ValueLoader(scope.get<ProfileReference>(named("splash_ref")))
    }

}
