/*
 * Opens a private SharedPreferences file named "KEY_PUSH_COUNTRY_ENABLED" through the scope's
 * Android context. The string names the preferences file itself, not a key inside it.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import parameter.ParametersHolder
import scope.Scope

object PushCountryPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {
        return scope.androidContext().getSharedPreferences(
            "KEY_PUSH_COUNTRY_ENABLED",
            Context.MODE_PRIVATE
        )
    }
}
