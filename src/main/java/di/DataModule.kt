package di

import app.download.SERDownloadManager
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
import manager.StationsManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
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
    single(named("firebase_database")) { ProfileReference(Repo(), Path("")) }
    single { MediaDatabase.getInstance(androidContext()).mediaDao() }
    single { MediaLocalDataSource(get()) }
    single { DownloadSettings(DownloadPreferences(androidContext())) }
    single { MemoryConfig(get()) }
    single {
        SERDownloadManager(
            FileHelper(androidContext()), StorageHelper(androidContext()), ConnectivityHelper(androidContext()),
            MediaSaver(get()), MediaCleaner(get()), MediaRemover(get()), MediaLoader(get()), MediaStore(get()),
            get(), get(), get(), ConfirmConfig(get())
        )
    }
    factory { DeleteAllDownloadsUseCase(get()) }
    single { StationsManager() }
    factory { WalkthroughRepository(get<ProfileReference>(named("firebase_database")).child("settings/walkthrough")) }
    factory { GetWalkthroughUseCase(get(), get()) }
    single { NetworkManager(androidContext()) }
    factory { InitAnonymousUseCase(get()) }
    factory { GetServiceAvailabilityUseCase(get()) }
    single { RadioRepository(get<ProfileReference>(named("firebase_database")).child("settings/constants")) }
    factory { SingleUseCallback(get()) }
    factory { GetUserDataUseCase(get()) }
}
