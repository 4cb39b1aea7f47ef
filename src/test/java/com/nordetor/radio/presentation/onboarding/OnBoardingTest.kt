package com.nordetor.radio.presentation.onboarding

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import com.nordetor.radio.presentation.onboarding.welcome.WelcomeFragment
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun welcomeLeadsToCountrySelectionWhoseContinueOpensLogin() {
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":[{"id":"es","name":"Spain","register":true,
            "radioStations":[{"id":"s1","name":"One","stationName":"One"}]}]}}}""")
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val arrow = (host.childFragmentManager.fragments.single() as WelcomeFragment).binding!!.ivInitialArrowDown
        assertTrue(arrow.drawable.intrinsicWidth > 0)
        arrow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val countries = host.childFragmentManager.fragments.single() as CountrySelectionFragment
        countries.onCountrySelected(countries.viewModel.countries.single())
        countries.onCountryIdSelected("s1")
        countries.binding!!.btnContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("s1", koin.get<PreferencesStore>().preferences.getString("stationId", null))
    }
}
