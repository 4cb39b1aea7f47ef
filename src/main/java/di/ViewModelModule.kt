package di

import app.home.StationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The screens' view models. */
val viewModelModule = module {
    viewModel { StationViewModel(get()) }
}
