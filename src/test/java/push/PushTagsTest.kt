/*
 * Checks that pressing continue after country selection in onboarding moves the legacy push tags
 * to the push channel. Setting up the initializer provider makes UAirship.shared() usable. The
 * seed has one country with two notification tags and one station, and the legacy preference holds
 * the tags espana and pop. After the only country and region r1 are picked and continue is
 * pressed, the channel tags must be exactly news and pop, and the legacy key must be gone.
 */
package push

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.database.ProfileReference
import app.radio.LegacyPreferencesStore
import com.nordetor.radio.presentation.onboarding.OnBoardingActivity
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import com.prisaradio.replicapp.m80.R
import com.urbanairship.AirshipInitializer
import com.urbanairship.UAirship
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTagsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun firstContinueMigratesTheLegacyPushTagsOnce() {
        Robolectric.setupContentProvider(AirshipInitializer::class.java)
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{"id":"es","name":"España",
            "notifications":[{"tag":"news","activeByDefault":true},{"tag":"quiz"}],"radioStations":[{"id":"r1","name":"R1","stationName":"R1"}]}]}}}""")
        val legacy = koin.get<LegacyPreferencesStore>()
        legacy.editor.putString("KEY_PUSH_COUNTRY_ENABLED", """{"tags":["espana","pop"]}""").commit()
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The test navigates straight to country selection, and idling attaches that screen before
        // it is read as the primary fragment.
        host.navController.navigate(R.id.countrySelectionFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = host.childFragmentManager.primaryNavigationFragment as CountrySelectionFragment
        // single() fails unless the seeded country is the only one offered.
        screen.onCountrySelected(screen.viewModel.countries.single())
        screen.onRegionSelected("r1")
        screen.binding!!.btnContinue.performClick()

        assertEquals(setOf("news", "pop"), UAirship.shared().channel.tags)
        // The key is removed, so a later continue finds nothing to migrate.
        assertNull(legacy.getString("KEY_PUSH_COUNTRY_ENABLED", null))
    }
}
