/*
 * Opens a SharedPreferences file under a fixed name through the scope's Android context, in
 * private mode so only this app can read it.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import parameter.ParametersHolder
import scope.Scope

object DefaultPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {
        return scope.androidContext().getSharedPreferences("", Context.MODE_PRIVATE)
    }
}
