/*
 * Tests profile-settings view models against a local mock server and the Koin-provided stores. It
 * covers a birth date sent to the API and saved, a version dialog opened by repeated header taps,
 * and picking a station from another country. start loads a settings tree whose country 0 has
 * portal p40, and stores country position 0 and user id u1. Those values then appear in the
 * birthday request. The server is owned by the LocalApi rule.
 */
package com.nordetor.radio.presentation.profile

import org.junit.Rule
import testing.LocalApi
import android.os.Looper
import analytics2.AnalyticsTracker
import app.data.entity.RadioStationEntity
import app.data.entity.SettingsCountryDataEntity
import app.database.ProfileReference
import app.ordering.UserPreferences
import app.radio.PreferencesStore
import com.google.android.gms.internal.measurement.c1_2
import com.nordetor.radio.presentation.profile.mydata.MyDataState2
import com.nordetor.radio.presentation.profile.mydata.MyDataViewModel
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationsViewModel
import model.CurrentUserProfile
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    @get:Rule val api = LocalApi()
    /**
     * Read through the rule each time, so it is always the current test's server.
     */
    private val server get() = api.server
    private lateinit var koin: Koin

    @Before
    fun start() {
        koin = GlobalContext.get()
        // Country 0 is the one that countryPosition points at below, so requests carry portal p40.
        koin.get<ProfileReference>(named("firebase_database")).repo.load("""{"settings":{"brand":{"countries":{"0":{"portal":"p40"}}}}}""")
        // commit writes synchronously, so both values are in place before any view model is
        // created.
        koin.get<PreferencesStore>().editor.putString("countryPosition", "0").putString("userIdNordetor", "u1").commit()
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 20 ms. It does not assert, so
     * callers check the outcome themselves.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun pickedBirthDateIsSentForTheUserAndStored() {
        // The mocked reply echoes born_date back in its entity output.
        server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{"born_date":"1990-01-05"},"result":[]}}}"""))
        val viewModel = koin.get<MyDataViewModel>()
        viewModel.modifyBirthday("1990-01-05")
        val prefs = koin.get<PreferencesStore>().preferences
        // Waits until the date is stored in preferences, which happens only after the response is
        // handled.
        idleUntil { prefs.getString("bornDate", "") == "1990-01-05" }
        assertEquals("1990-01-05", prefs.getString("bornDate", ""))
        val call = server.takeRequest().requestUrl!!
        assertEquals("1990-01-05", call.queryParameter("birthday"))
        assertEquals("u1", call.queryParameter("userid"))
        assertEquals("p40", call.queryParameter("portal@serv"))
        assertEquals(c1_2.n("u1"), call.queryParameter("token@serv"))
    }

    @Test
    fun versionDialogOpensOnlyAfterTenHeaderTaps() {
        val viewModel = koin.get<MyDataViewModel>()
        // Nine taps must not be enough; the Retry state appears only on the tenth tap.
        repeat(9) { viewModel.onHeaderClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotSame(MyDataState2.Retry.INSTANCE, viewModel.transitionLiveData.value)
        viewModel.onHeaderClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(MyDataState2.Retry.INSTANCE, viewModel.transitionLiveData.value)
    }

    @Test
    fun stationOfAnotherCountrySignsOutAndBecomesTheSavedOne() {
        val prefs = koin.get<UserPreferences>()
        prefs.saveCountry(CurrentUserProfile(id = "es"))
        prefs.setLogged(true)
        val station = RadioStationEntity(id = "002391", name = "Radio MX", stationName = "Radio MX")
        val country = SettingsCountryDataEntity(id = "mx", radioStations = listOf(RadioStationEntity(id = "1"), station))
        val viewModel = RadioStationsViewModel(prefs, "3", country, koin.get<AnalyticsTracker>())
        // With nothing selected yet, no save is needed.
        assertFalse(viewModel.isSaveRequired)
        // Selects 002391, a station of country mx, while the saved country is es and the user is
        // logged in.
        viewModel.selectedId = "002391"
        viewModel.saveChanges()
        // Saving a station of another country switches the country to mx and signs the user out,
        // leaving an empty account id. It also stores the station's id, its position "1" (its
        // index in mx's list, after station "1" at index 0) and its name, clears the local station
        // and flags a refresh.
        assertEquals("mx", prefs.getCountry().id)
        assertFalse(prefs.isLogged())
        assertEquals("", prefs.getAccountUserId())
        assertEquals("002391", prefs.getStationId())
        assertEquals("1", prefs.stationPosition)
        assertEquals("Radio MX", prefs.getStationProfileName())
        assertNull(prefs.preferences.getLocalStation())
        assertTrue(prefs.preferences.refreshRequired)
    }
}
