package com.google.android.gms.internal.ads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import kotlin.reflect.KClass

/** The app's Koin view model look-up, which the shrinker placed in this package: the owner's view model of a class, made by Koin with the given parameters. */
object g61 {
    fun <T : ViewModel> i(owner: ViewModelStoreOwner, clazz: KClass<T>, parameters: ParametersDefinition? = null): T =
        owner.getViewModel(null, clazz, parameters)
}
