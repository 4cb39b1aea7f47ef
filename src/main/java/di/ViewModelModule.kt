package di

import app.home.StationViewModel
import base.VotesViewModel
import app.ui.login.LoginRationaleViewModel
import com.nordetor.radio.presentation.login.password.PasswordResetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remoteconfig.RemoteConfigViewModel

/** The screens' view models. */
val viewModelModule = module {
    viewModel { RemoteConfigViewModel(get()) }
    viewModel { StationViewModel(get()) }
    single { VotesViewModel(get()) }
    viewModel { LoginRationaleViewModel(get(), get()) }
    viewModel { PasswordResetViewModel(get(), get(), get(), get()) }
}
