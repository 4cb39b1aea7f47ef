/*
 * Checks the country preference view model against a profile store seeded with two countries and a
 * user saved as Mexico. Once the main looper is idled, the Loaded state must list both countries
 * in store order and mark mx. Selecting the second country must then emit a SelectCountry
 * transition that carries the country and its index as a string. Koin is stopped after the test.
 */
package profile

import android.os.Looper
import app.database.ProfileReference
import app.ordering.UserPreferences
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.CountryState
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.CountryTransition
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.RadioStationsViewModel
import model.CurrentUserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountryPreferenceTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theCountriesShowWithTheUsersOneMarkedAndAPickCarriesItsPosition() {
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load(
            """{"settings":{"brand":{"countries":[{"id":"es","name":"Spain"},{"id":"mx","name":"Mexico"}]}}}""")
        koin.get<UserPreferences>().saveCountry(CurrentUserProfile(id = "mx", name = "Mexico"))
        val viewModel = koin.get<RadioStationsViewModel>()
        // The view model's first state is produced by posted work, so the looper is idled before
        // stateLiveData is cast to Loaded.
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.stateLiveData.value as CountryState.Loaded
        assertEquals(listOf("es", "mx"), state.countrylist.map { it.id })
        assertEquals("mx", state.countryId)
        viewModel.selectCountry(state.countrylist[1])
        val pick = viewModel.transitionLiveData.value as CountryTransition.SelectCountry
        // The position is the index in countrylist, given as the string "1".
        assertEquals("1", pick.position)
        assertEquals("Mexico", pick.country?.name)
    }
}
