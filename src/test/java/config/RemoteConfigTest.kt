/*
 * Checks that remote values reach the code that reads them. One test sets remote-config keys on
 * the provider, then reads back the block-screen config, the favourite limit and the ad cache
 * timeout. The other writes constants to the database reference and checks the static fields they
 * update. Koin is stopped after each test.
 */
package config

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import app.database.ProfileReference
import app.listeners3.TritonMediaPlayer
import com.google.android.gms.internal.ads.pc1
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remoteconfig.RemoteConfigViewModel

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @After
    fun stop() = stopKoin()

    private fun koin() = GlobalContext.get()

    @Test
    fun remoteValuesReachTheirReaders() {
        val koin = koin()
        val provider = koin.get<RemoteConfigProvider>()
        // Defaults before any remote value is set: the block screen is disabled and the favourite
        // limit is 50.
        assertFalse(provider.getBlockScreenConfig().isEnabled())
        assertEquals(50L, koin.get<RemoteConfigViewModel>().getFavoriteLimit())
        provider.remoteConfig.set("config_block_screen", """{"enabled":true,"url":"market://x"}""")
        // The podcast_save_limit key feeds getFavoriteLimit.
        provider.remoteConfig.set("podcast_save_limit", 30)
        // The interstitial timerSeconds of 120 becomes ads.cacheTimeout in the current
        // configuration.
        provider.remoteConfig.set("config_ads", """{"interstitial":{"timerSeconds":120}}""")
        assertTrue(provider.getBlockScreenConfig().isEnabled())
        assertEquals("market://x", provider.getBlockScreenConfig().getUrl())
        assertEquals(30L, koin.get<RemoteConfigViewModel>().getFavoriteLimit())
        assertEquals(120L, ConfigRepository.current.ads.cacheTimeout)
    }

    @Test
    fun remoteConstantsAreApplied() {
        val koin = koin()
        koin.get<ProfileReference>(named("firebase_database")).child("settings/constants")
            .setValue(mapOf("appleMusicToken" to "t", "programsItemsNumber" to 7, "lowDelay" to 2))
        // Idling delivers the database change to the readers that set the static values.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("t", AppleMusicConfig.developerToken)
        assertEquals(7, pc1.j)
        assertEquals(2, TritonMediaPlayer.lowDelay)
    }
}
