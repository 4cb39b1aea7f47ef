package com.google.android.gms.internal.ads

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** The fragment's view model of [clazz], made by Koin. */
object g61 {
    @JvmStatic
    fun <T : ViewModel> i(owner: Fragment, clazz: KClass<T>, qualifier: Qualifier? = null, parameters: ParametersDefinition? = null): T =
        owner.getViewModel(qualifier, clazz, parameters)
}
