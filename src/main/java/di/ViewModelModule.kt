/*
 * Registers each screen's view model with Koin's viewModel DSL, so an instance lives as long as
 * the owner's ViewModelStore. Constructor arguments are resolved by type from the other modules.
 * Some definitions build their collaborators inline, which gives each view model its own request
 * and callback objects instead of shared singles. Two inline definitions take parameters from the
 * caller, and VotesViewModel is a process-wide single. Several classes share a simple name in
 * different packages, so fully qualified names keep them apart.
 */
package di

import app.home.StationViewModel
import base.VotesViewModel
import clicks.PresenterViewModel
import com.nordetor.radio.presentation.profile.mydata.homepreferences.HomePreferencesViewModel
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataViewModel
import app.ui.login.LoginRationaleViewModel
import com.nordetor.radio.presentation.login.password.PasswordResetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import analytics2.PlaylistFilter
import app.ordering.ProgramListCallback
import app.radio.NullableListRequest
import com.nordetor.radio.presentation.home.podcast.PodcastComponents
import com.nordetor.radio.presentation.home.podcast.PodcastViewModel
import com.nordetor.radio.presentation.home.podcast.detail.DetailPodcastViewModel
import com.prisaradio.replicapp.m80.R
import remoteconfig.RemoteConfigViewModel
import app.ui.listeners.RadioViewModel
import app.ui.player.AnalyticsViewModel
import com.nordetor.radio.presentation.walkthrough.WalkThroughViewModel
import errors.ErrorViewModel

/** The screens' view models. */
val viewModelModule = module {
    viewModel { WalkThroughViewModel(get(), get(), get()) }
    // Twelve constructor arguments, each resolved by its parameter type; adding a constructor
    // parameter needs one more get() here.
    viewModel { com.nordetor.radio.presentation.lansaza.lansaza.LansaZaViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { AnalyticsViewModel(get()) }
    viewModel { com.nordetor.radio.presentation.unregisterconfirm.UnregisterConfirmViewModel(get(), get()) }
    viewModel { com.nordetor.radio.presentation.profile.mydata.personaldata.unregister.UnregisterViewModel(get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionViewModel(get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.RadioStationsViewModel(get(), get(), get()) }
    viewModel { ErrorViewModel(get()) }
    viewModel { RadioViewModel(get(), get()) }
    viewModel { RemoteConfigViewModel(get()) }
    viewModel { StationViewModel(get()) }
    viewModel { app.player.click.PlayerViewModel(get()) }
    viewModel { clicks.PresenterViewModel(get()) }
    viewModel { app.jaldatra.JaldaTraErrorViewModel(get()) }
    // The third argument is the realtime-database root, which is registered only under its name.
    viewModel { com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarViewModel(get(), get(), get(named("firebase_database"))) }
    // Car mode's view model; its three dependencies are resolved by type.
    viewModel { com.nordetor.radio.presentation.views.players.carmode.CarModeViewModel(get(), get(), get()) }
    // Declared as a single, not a view model: one instance for the process, shared by screens and
    // not cleared with any of them.
    single { VotesViewModel(get()) }
    viewModel { PersonalDataViewModel(get(), get(), get()) }
    viewModel { HomePreferencesViewModel(get(), get(), get()) }
    viewModel { LoginRationaleViewModel(get(), get()) }
    viewModel { PasswordResetViewModel(get(), get(), get(), get()) }
    viewModel {
        // PodcastComponents gets its own NullableListRequest over the shared root, plus a path
        // read from a string resource, for each new PodcastViewModel.
        PodcastViewModel(
            PodcastComponents(NullableListRequest(get(named("firebase_database"))), androidContext().getString(R.string.podcast_components_path)),
            get(), get(), get()
        )
    }
    viewModel { offline.OfflineModeViewModel(get()) }
    // androidContext() supplies the application context registered with Koin, which outlives any
    // activity.
    viewModel { com.nordetor.radio.presentation.views.players.video.VideoPlayerViewModel(get(), get(), get(), get(), get(), get(), androidContext()) }
    // UpdateMaxSizeMemoryConfig is built inline for each view model, with its dependency resolved
    // by type.
    viewModel { lansatra.SpaceDownloadViewModel(get(), usecase.UpdateMaxSizeMemoryConfig(get())) }
    // params.get() takes the first value the caller passes in parametersOf. It must be supplied
    // when the view model is requested. PlaylistFilter is passed as the object itself.
    viewModel { params ->
        DetailPodcastViewModel(params.get(), ProgramListCallback(NullableListRequest(get(named("firebase_database"))), PlaylistFilter), get(), get(), get())
    }
    viewModel { com.nordetor.radio.presentation.profile.mydata.MyDataViewModel(get(), get(), get(), get()) }
    // Destructuring reads the caller's two parameters in order, country then position, while the
    // constructor takes position before country. parametersOf(country, "3") works; swapping the
    // two arguments fails the type cast.
    viewModel { (country: app.data.entity.SettingsCountryDataEntity, position: String) ->
        com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationsViewModel(get(), position, country, get())
    }
    viewModel { com.nordetor.radio.presentation.profile.mydata.personaldata.password.PasswordChangeViewModel(get(), get()) }
    viewModel { app.nav.args.SearchViewModel(get()) }
    // Each of these three passes a ready-made definition value instead of a lambda.
    viewModel(definition = app.di.SearchViewModelDefinition2)
    viewModel(definition = app.di.SearchViewModelDefinition)
    viewModel(definition = app.di.SearchViewModelPagedDefinition)
    viewModel { com.nordetor.radio.presentation.search.BandwidthEstimator(get(), get(), get(), get(), get()) }
    viewModel { app.ui.consent.ConsentViewModel(get()) }
    viewModel { ui.dialog.ModifyDialogViewModel(get()) }
    viewModel { com.nordetor.radio.presentation.login.loginuserpassword.LoginViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { app.loadingdialog.LoadingPresenter(get()) }
    viewModel { com.nordetor.radio.presentation.login.loginrs.LoginRSViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.register.RegisterViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { legalterms.LegalTermsViewModel(get()) }
    viewModel { app.ui.privacy.PrivacyPolicyViewModel(get()) }
    viewModel { com.nordetor.radio.presentation.register.ScreenCompleteViewModel(get(), get(), get(), get(), get(), get()) }
    // A different class from the maximized player's view model registered further down; each is
    // keyed by its own type.
    viewModel { player.MaximizedPlayerViewModel(get()) }
    viewModel { com.nordetor.radio.presentation.typeslivescomponents.event.EventViewModel(get()) }
    // AuthTokenObserver is built inline over a type-resolved repository, so this view model gets
    // its own observer.
    viewModel { com.nordetor.radio.presentation.typeslivescomponents.news.NewsViewModel(get(), auth.token.AuthTokenObserver(get()), get(), get()) }
    viewModel { com.nordetor.radio.presentation.home.music.MusicViewModel(get(), get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.home.live.LiveViewModel(get(), get(), get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.home.HomeViewModel(get(), get(), get(), get(), get(), get(), get()) }
    // Receives the application context, like the other view models here that take
    // androidContext().
    viewModel { app.minplayer.NowPlayingViewModel(get(), get(), get(), get(), androidContext()) }
    viewModel { com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerViewModel(get(), get(), get(), get(), androidContext()) }
    viewModel { app.player.PlayerViewModel(get(), get(), get()) }
    viewModel { app.mymusic.MyMusicViewModel(get(), get(), get()) }
    viewModel { app.mymusic.list.MyPodcastsViewModel(get(), get(), get()) }
    viewModel { app.podcast.ui.MyPodcastsViewModel(get(), get(), get()) }
    viewModel { com.nordetor.radio.presentation.althome.AlternativeHomeViewModel(get(), get(), get(), get(), get()) }
    // music: a playlist or chart screen, its songs listened to at the item's destination
    viewModel {
        // The schedule callback and its loader are built for each view model over the shared root
        // reference.
        com.nordetor.radio.presentation.typeslivescomponents.playlist.TypePlaylistViewModel(
            app.ordering.ScheduleCallback(app.radio.SingleItemLoader(get(named("firebase_database")))), get(), get(), get())
    }
    viewModel { app.linkdialog.LinkDialogViewModel(get(), get(), get()) }
    // Profile tab (logged in), its My music page and the nested settings list
    viewModel { com.nordetor.radio.presentation.profile.musicpodcast.MusicPodcastViewModel(get(), get(), get()) }
    viewModel { app.profile.mymusic.MyMusicViewModel(get(), get(), get()) }
    // Four dependencies resolved by type.
    viewModel { com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.PreferencesViewModel(get(), get(), get(), get()) }
    viewModel {
        // NotificationsRequest takes a type-resolved argument and the named root; a new request is
        // made for each view model.
        com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.notifications.NotificationsViewModel(
            app.radio.NotificationsRequest(get(), get(named("firebase_database"))), get())
    }
    viewModel {
        // Both lookups run once, when the view model is created.
        val ref = get<app.database.ProfileReference>(named("firebase_database"))
        val prefs = get<app.ordering.UserPreferences>()
        // The user id is read at creation, so the token request is fixed to that user's path: id
        // 42 gives users/42/profile. After a different login, only a newly created view model
        // follows the new id.
        com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.newsletter.NewsletterViewModel(
            app.ordering.RepSetCallback(app.radio.ProfileRequest(ref, prefs), app.radio.TokenRequest(ref.child("users/" + prefs.getUserId() + "/profile"), prefs)), get())
    }
}
