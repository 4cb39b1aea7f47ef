/*
 * Builds a DownloadRepository whose callback is taken from the scope, chosen by the callback
 * parameter's declared type.
 */
package app.di

import downloads.DownloadRepository
import parameter.ParametersHolder
import scope.Scope

object FactoryDefinition : Function2<Scope, ParametersHolder, DownloadRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): DownloadRepository =
            DownloadRepository(
                callback = scope.get()
            )
}
