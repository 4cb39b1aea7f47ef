package di

import org.koin.dsl.module

/** The screens' view models. */
val viewModelModule = module {
}
