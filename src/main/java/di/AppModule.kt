package di

import analytics2.ConnectivityWatcher
import app.listeners2.PlayerController
import bridge.AppBridge
import downloads.DialogHelper
import downloads.DownloadDialogProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** App-wide singletons that Los40Application resolves at start. */
val appModule = module {
    single { AppBridge(androidContext()) }
    single { ConnectivityWatcher(androidContext()) }
    single { DialogHelper(androidContext()) }
    single { DownloadDialogProvider() }
    single { PlayerController(androidContext()) }
}
