/*
 * Builds a ListRepCallback around a rep dependency taken from the scope by the rep parameter's
 * type.
 */
package app.di

import app.ordering.ListRepCallback
import parameter.ParametersHolder
import scope.Scope

object SubscriptionFactoryDefinition : Function2<Scope, ParametersHolder, ListRepCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): ListRepCallback =
            ListRepCallback(
                rep = scope.get()
            )
}
