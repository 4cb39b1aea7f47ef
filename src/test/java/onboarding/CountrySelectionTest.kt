/*
 * Checks that the country selection view model offers the countries found under settings, brand,
 * countries in the settings repository. loaded seeds the repository with the given JSON before it
 * takes the view model from Koin. It then idles the main looper so the first state is posted, and
 * casts that state to Loaded, failing on any other state.
 */
package onboarding

import android.os.Looper
import app.database.ProfileReference
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionState
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionViewModel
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
class CountrySelectionTest {
    @After
    fun stop() = stopKoin()

    private fun loaded(json: String): CountrySelectionState.Loaded {
        val koin = GlobalContext.get()
        koin.get<ProfileReference>(named("firebase_database")).repo.load(json)
        val viewModel = koin.get<CountrySelectionViewModel>()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.transitionLiveData.value as CountrySelectionState.Loaded
    }

    @Test
    fun theSettingsCountriesAreOffered() {
        val state = loaded("""{"settings":{"brand":{"countries":[{"id":"es","name":"Spain","portal":"p40"},{"id":"mx","name":"Mexico"}]}}}""")
        // Names keep the order of the JSON array, and a country without a portal is still listed.
        assertEquals(listOf("Spain", "Mexico"), state.countries.map { it.name })
    }

    @Test
    fun noCountriesGiveAnEmptyList() {
        // Without a countries node the state is still Loaded, only with no countries.
        assertEquals(0, loaded("""{"settings":{}}""").countries.size)
    }
}
