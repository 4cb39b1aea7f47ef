package di

import app.home.StationViewModel
import clicks.PresenterViewModel
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesViewModel
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataViewModel
import app.ui.login.LoginRationaleViewModel
import com.nordetor.radio.presentation.login.password.PasswordResetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import remoteconfig.RemoteConfigViewModel

/** The screens' view models. */
val viewModelModule = module {
    viewModel { RemoteConfigViewModel(get()) }
    viewModel { StationViewModel(get()) }
    viewModel { PresenterViewModel(get()) }
    viewModel { PersonalDataViewModel(get(), get(), get()) }
    viewModel { HomePreferencesViewModel(get(), get(), get()) }
    viewModel { LoginRationaleViewModel(get(), get()) }
    viewModel { PasswordResetViewModel(get(), get(), get(), get()) }
}
