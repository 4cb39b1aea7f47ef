/*
 * Builds a WalkThroughViewModel from the walkthrough getter, shared-preferences access and the
 * analytics manager, each taken from the scope by its constructor parameter's declared type.
 */
package app.di

import com.nordetor.radio.presentation.walkthrough.WalkThroughViewModel
import parameter.ParametersHolder
import scope.Scope

object WalkthroughViewModelDefinition : Function2<Scope, ParametersHolder, WalkThroughViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): WalkThroughViewModel = WalkThroughViewModel(
        getWalkthrough = scope.get(),
        getSharedPreferences = scope.get(),
        analyticsManager = scope.get()
    )
}
