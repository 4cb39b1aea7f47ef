/*
 * Builds an AdsCallback around a rep dependency taken from the scope by its declared type.
 */
package app.di

import app.ordering.AdsCallback
import parameter.ParametersHolder
import scope.Scope

object SessionFactoryDefinition : Function2<Scope, ParametersHolder, AdsCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): AdsCallback = AdsCallback(
            rep = scope.get()
    )
}
