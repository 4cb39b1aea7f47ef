/*
 * Each definition is a Koin single, built lazily on first request, except ConstantsUpdateListener,
 * which is created when Koin starts.
 */
package di

import analytics2.ConnectivityWatcher
import app.constants.sync.ConstantsUpdateListener
import app.listeners2.PlayerController
import bridge.AppBridge
import com.google.firebase.analytics.FirebaseAnalytics
import config.RemoteConfigProvider
import dialogs.ContextHostApplication
import dialogs.DialogHelper
import downloads.DownloadDialogProvider
import analytics2.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** App-wide singletons that Los40Application resolves at start. */
val appModule = module {
    single { AppBridge(androidContext()) }
    // get() fills the first argument from the graph by its parameter type.
    single { AnalyticsTracker(get(), androidContext()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }
    single { ConnectivityWatcher(androidContext()) }
    single { DialogHelper(ContextHostApplication(androidContext())) }
    single { DownloadDialogProvider() }
    single { RemoteConfigProvider() }
    single { PlayerController(androidContext()) }
    // createdAtStart builds this at startup, so start() runs even if no caller ever asks for the
    // listener.
    single(createdAtStart = true) { ConstantsUpdateListener(get()).apply { start() } }
}
