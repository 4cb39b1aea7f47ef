/*
 * Builds a TypedRepCallback around a rep dependency taken from the scope, chosen by the rep
 * parameter's declared type.
 */
package app.di

import app.ordering.TypedRepCallback
import parameter.ParametersHolder
import scope.Scope

object ProfileDataStoreFactoryDefinition : Function2<Scope, ParametersHolder, TypedRepCallback> {
    override fun invoke(scope: Scope, params: ParametersHolder): TypedRepCallback =
            TypedRepCallback(
                rep = scope.get()
            )
}
