package app.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.internal.c_2
import parameter.ParametersHolder
import scope.Scope

object PushCountryPreferencesDefinition : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences {
        // These preferences live in their own private file, named below, so the keys stay apart
        // from other preference files.
        return c_2.a(scope).getApplicationContext().getSharedPreferences(
            "KEY_PUSH_COUNTRY_ENABLED",
            Context.MODE_PRIVATE
        )
    }
}
