package app.di

import app.radio.ValueLoader
import bindings.ViewBindings
import database.ProfileReference
import parameter.ParametersHolder
import scope.Scope

/**
 * Each call creates a new ValueLoader; the name "splash_ref" must match its registration.
 */
object SplashDefinition : Function2<Scope, ParametersHolder, ValueLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): ValueLoader {
        return ValueLoader(scope.get<ProfileReference>(ViewBindings.named("splash_ref")))
    }

}
