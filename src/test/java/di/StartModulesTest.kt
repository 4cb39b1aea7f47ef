package di

import analytics2.ConnectivityWatcher
import app.download.SerDownloadManager
import bridge.AppBridge
import downloads.DeleteAllDownloadsUseCase
import downloads.DialogHelper
import downloads.DownloadDialogProvider
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartModulesTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun resolvesWhatTheApplicationGets() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(listOf(appModule, dataModule, viewModelModule))
        }.koin
        koin.get<AppBridge>()
        koin.get<ConnectivityWatcher>()
        koin.get<DialogHelper>()
        koin.get<DownloadDialogProvider>()
        koin.get<DeleteAllDownloadsUseCase>()
        assertSame(koin.get<SerDownloadManager>(), koin.get<SerDownloadManager>())
    }
}
