/*
 * Builds an AdsRepository whose callback comes from the scope, chosen by the declared type of the
 * callback parameter.
 */
package app.di

import app.ordering.AdsRepository
import parameter.ParametersHolder
import scope.Scope

object ProfileRepositoryFactoryDefinition : Function2<Scope, ParametersHolder, AdsRepository> {

    override fun invoke(scope: Scope, params: ParametersHolder): AdsRepository =
            AdsRepository(
                callback = scope.get()
            )


}
