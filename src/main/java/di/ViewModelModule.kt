package di

import app.home.StationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remoteconfig.RemoteConfigViewModel

/** The screens' view models. */
val viewModelModule = module {
    viewModel { RemoteConfigViewModel(get()) }
    viewModel { StationViewModel(get()) }
}
