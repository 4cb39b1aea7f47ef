/*
 * Registers the data layer in Koin. A single named realtime-database root reference is narrowed
 * with child paths by many definitions. The download stack is built over one media DAO and one
 * settings object. Preferences rest on two SharedPreferences files, and several Retrofit clients
 * share one base URL under separate names. Singles are created once and reused, while factories
 * build a new object on each request, so loader chains made inside a factory are not shared
 * between callers.
 */
package di

import app.base.VoteCacheHolder
import app.download.SERDownloadManager
import app.ordering.FavouritesStore
import app.ordering.VotesRemoteDataSource
import app.ordering.VotesRepository
import com.google.firebase.firestore.FirebaseFirestore
import app.radio.RadioRepository
import app.repository.SingleUseCallback
import app.database.ProfileReference
import app.database.Repo
import app.database.core.Path
import cleanup.MediaCleaner
import com.nordetor.serdownloadmanager.data.room.MediaDatabase
import config.MemoryConfig
import confirm.ConfirmConfig
import downloads.DeleteAllDownloadsUseCase
import data.MediaLocalDataSource
import helper.ConnectivityHelper
import helper.FileHelper
import helper.StorageHelper
import loading.MediaLoader
import android.content.Context
import app.radio.LegacyPreferencesStore
import app.radio.PreferencesStore
import app.ordering.UserPreferences
import app.validation.BlankValidator
import app.validation.EmailValidator
import com.prisaradio.replicapp.m80.R
import login.CloudFuncsService
import login.LoginApi
import login.LoginRepository
import login.SendMailRepository
import manager.StationsManager
import org.koin.android.ext.koin.androidContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import anonymous.InitAnonymousUseCase
import app.usecases.GetUserDataUseCase
import availability.GetServiceAvailabilityUseCase
import managers.NetworkManager
import usecase.GetWalkthroughUseCase
import usecase.WalkthroughRepository
import removal.MediaRemover
import saving.MediaSaver
import settings.DownloadPreferences
import settings.DownloadSettings
import store.MediaStore

/** Repositories and stores; the download manager and its database are single for the process. */
val dataModule = module {
    // The root reference at an empty path. Every get(named("firebase_database")) resolves to this
    // one instance, and child() calls narrow it for each feature.
    single(named("firebase_database")) { ProfileReference(Repo(), Path("")) }
    // Takes the DAO from the Room database instance; MediaLocalDataSource receives this object.
    single { MediaDatabase.getInstance(androidContext()).mediaDao() }
    single { MediaLocalDataSource(get()) }
    // One DownloadSettings for the process; MemoryConfig and ConfirmConfig read the same
    // preferences through it.
    single { DownloadSettings(DownloadPreferences(androidContext())) }
    single { MemoryConfig(get()) }
    single {
        // The helpers are created inside this single, so they exist once alongside the manager.
        // Each unnamed get() is resolved by the type of the parameter in its position.
        SERDownloadManager(
            FileHelper(androidContext()), StorageHelper(androidContext()), ConnectivityHelper(androidContext()),
            MediaSaver(get()), MediaCleaner(get()), MediaRemover(get()), MediaLoader(get()), MediaStore(get()),
            get(), get(), get(), ConfirmConfig(get())
        )
    }
    // A factory, so each injection gets a new use case instance.
    factory { DeleteAllDownloadsUseCase(get()) }
    single { holder.RepositoryHolder(repository.Repository(get())) }
    // The two stores use separate SharedPreferences files, both private to the app, so their keys
    // never collide.
    single { PreferencesStore(androidContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)) }
    single { LegacyPreferencesStore(androidContext().getSharedPreferences("old_app_preferences", Context.MODE_PRIVATE)) }
    single { UserPreferences(get(), get()) }
    factory { BlankValidator() }
    factory { EmailValidator() }
    // Each Retrofit is a separate named single built by restClient with the same base URL and Gson
    // converter. The names keep the clients apart, so each API interface is created from its own
    // instance.
    single(named("login_register_retrofit")) { restClient() }
    single(named("cloud_funcs_user_retrofit")) { restClient() }
    // create() builds the interface from its annotations once, since this definition is a single.
    single { get<Retrofit>(named("login_register_retrofit")).create(LoginApi::class.java) }
    single { get<Retrofit>(named("cloud_funcs_user_retrofit")).create(CloudFuncsService::class.java) }
    // The realtime-database reference is passed by its qualifier because it is registered only
    // under that name.
    single { LoginRepository(androidContext(), get(), get(), get(named("firebase_database")), get(), get()) }
    single { SendMailRepository(get(), get()) }
    factory { usecase.LoginUseCase(get()) }
    factory { usecase.SendMailUseCase(get(), get()) }
    factory { account.AttachRsUseCase(get()) }
    // Declared as a single rather than a view model, so it is not tied to one screen's lifecycle
    // and is shared by everything that injects it.
    single { app.newslist.NewsListViewModel(app.radio.ObservableRequest(get(named("firebase_database")), get())) }
    factory { prefs.PreferencesUseCase(prefs.PreferencesUseCase.Repository(get(named("firebase_database")), get())) }
    single { StationsManager() }
    // A new repository per injection, always scoped to settings/walkthrough of the shared root.
    factory { WalkthroughRepository(get<ProfileReference>(named("firebase_database")).child("settings/walkthrough")) }
    factory { GetWalkthroughUseCase(get(), get()) }
    single { NetworkManager(androidContext()) }
    factory { InitAnonymousUseCase(get()) }
    factory { GetServiceAvailabilityUseCase(get()) }
    // Shared single over the settings/constants subtree.
    single { RadioRepository(get<ProfileReference>(named("firebase_database")).child("settings/constants")) }
    factory { SingleUseCallback(get()) }
    single { FirebaseFirestore.getInstance() }
    single { FavouritesStore(get(named("firebase_database")), get()) }
    single { VotesRepository(VotesRemoteDataSource(get(), get())) }
    single { VoteCacheHolder(get(), get(), get()) }
    factory { GetUserDataUseCase(get(), get(named("firebase_database"))) }
    factory { userupdate.ModifyUserUseCase(login.ModifyUserRepository(get(), get()), get(), get()) }
    // The path is built when the factory runs, from the stored base URL plus /profileUrl. For a
    // base URL of es the child is es/profileUrl. A later change to the base URL reaches new
    // injections but not instances already made.
    factory {
        val prefs = get<PreferencesStore>()
        app.ordering.StringRepCallback(app.radio.StringLoader(prefs.preferences,
            get<ProfileReference>(named("firebase_database")).child(prefs.getBaseUrl() + "/profileUrl")))
    }
    single { get<Retrofit>(named("login_register_retrofit")).create(registration.RegisterApi::class.java) }
    single { registration.RegisterRepository(get(), get()) }
    factory { registration.RegisterUseCase(get()) }
    factory { mail.SendMailUseCase(get()) }
    factory { app.validation.PasswordValidator() }
    factory { app.repository.SourceLoader(get()) }
    single { get<Retrofit>(named("login_register_retrofit")).create(splash.SplashApi::class.java) }
    single { splash.SplashRepository(get<ProfileReference>(named("firebase_database")).child("settings/splash"), get(), get()) }
    factory { splash.ObserveSplashUseCase(get()) }
    factory { splash.ConfirmSplashUseCase(get()) }
    single(named("search_retrofit")) { restClient() }
    single { get<Retrofit>(named("search_retrofit")).create(app.search.SearchService::class.java) }
    factory { app.search.SearchObserver(app.search.SearchRepository(get())) }
    single(named("news_detail_retrofit")) { restClient() }
    single { get<Retrofit>(named("news_detail_retrofit")).create(app.newsdetail.NewsDetailService::class.java) }
    factory { app.newsdetail.NewsDetailRepository(get()) }
    factory { app.newsdetail.RelatedNewsRepository(get()) }
    // loadStations() runs as soon as the factory builds the callback, so each injection starts its
    // own load through two loaders over the same root.
    factory {
        val db = get<ProfileReference>(named("firebase_database"))
        app.ordering.LiveStationsCallback(app.radio.OwnerListLoader(db), app.radio.PlainListLoader(db), get()).apply { loadStations() }
    }
    // A single, so its state persists across every screen that uses it.
    single { app.automotive.HomeLiveViewModel() }
    // The subtree path comes from a string resource, so it follows the build's resources rather
    // than a literal here.
    factory { homecontent.AlternativeHomeRepository(get<ProfileReference>(named("firebase_database")).child(androidContext().getString(R.string.althome_path)), get()) }
    single { get<Retrofit>(named("login_register_retrofit")).create(com.nordetor.radio.presentation.unregisterconfirm.UnregisterApi::class.java) }
    factory { com.nordetor.radio.presentation.unregisterconfirm.UnregisterUseCase(get(), get()) }
    single(named("auth_token_retrofit")) { restClient() }
    single { get<Retrofit>(named("auth_token_retrofit")).create(com.nordetor.radio.data.entities.authtoken.AuthService::class.java) }
    factory { com.nordetor.radio.data.entities.authtoken.AuthTokenRepository(get()) }
    factory { auth.token.AuthTokenObserver(get()) }
    single(named("video_retrofit")) { restClient() }
    single { get<Retrofit>(named("video_retrofit")).create(app.videodetail.VideoInfoApi::class.java) }
    factory { video.VideoDetailObserver(app.videodetail.VideoInfoRepository(get())) }
    // StationAdsRequest gets a type-resolved dependency first and the named root second.
    factory { app.ordering.BasicRepCallback(app.radio.StationAdsRequest(get(), get(named("firebase_database")))) }
    factory { app.newslist.NewsListCallback(app.radio.ListRepository(get<ProfileReference>(named("firebase_database")).child("settings/brand/countries"))) }
    single { app.base.FavouritesManager(get(), get(), get(), get()) }
    single { base.ProfileViewModel(get(), get()) }
    factory { app.ordering.AdsCallback(app.radio.PreferenceLoader(get(), get(named("firebase_database")))) }
    // A single over the shared root, so every deep-link lookup reuses one instance.
    single { deeplink.AudioDeeplink(get(named("firebase_database"))) }
    // The components path is also read from a string resource at creation time.
    factory { app.ordering.MusicComponents(app.radio.ItemListRefLoader(get<ProfileReference>(named("firebase_database")).child(androidContext().getString(R.string.music_components_path)))) }
}

/** The REST services' base URL is the one setting "api_base_url" (Koin property, else the string resource). */
private fun Scope.restClient(): Retrofit = Retrofit.Builder()
    .baseUrl(getProperty("api_base_url", androidContext().getString(R.string.api_base_url)))
    .addConverterFactory(GsonConverterFactory.create()).build()
