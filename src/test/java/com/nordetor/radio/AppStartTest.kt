package com.nordetor.radio

import ads.AdLoader
import androidx.lifecycle.AppServices
import app.download.SerDownloadManager
import callbacks.StartDownloadHandler
import config.ConfigRepository
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application starts under Robolectric and sets up what the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun applicationStarts() {
        val app = RuntimeEnvironment.getApplication() as Los40Application
        assertFalse(app.didomiInitFailed)
        assertSame(GlobalContext.get().get<SerDownloadManager>(), AppServices.downloadManager)
        assertSame(StartDownloadHandler, AppServices.downloadDialogProvider.onStart)
        assertEquals("YOUR_AD_UNIT_PATH_4", AdLoader.defaultAdUnit)
        assertEquals(TimeUnit.SECONDS.toMillis(ConfigRepository.current.ads.cacheTimeout.toLong()), AdLoader.cacheTime)
    }
}
