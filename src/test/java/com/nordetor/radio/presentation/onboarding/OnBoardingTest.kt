/*
 * Drives a new user through the app end to end under Robolectric. The walkthrough is skipped, a
 * country and station are picked on the onboarding screens, and the register screen in the login
 * activity sends a sign-up request to a local mock server. Stub backend JSON is loaded into the
 * database reference before any activity starts, so the country and station lists have rows to
 * show. Each next screen is built from the intent the previous activity started. Idling the main
 * looper between taps lets navigation and posted work run. The LocalApi rule owns the server that
 * receives the registration call.
 */
package com.nordetor.radio.presentation.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.database.ProfileReference
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.loginrs.LoginRSFragment
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import com.nordetor.radio.presentation.onboarding.welcome.WelcomeFragment
import com.nordetor.radio.presentation.register.LegalTermsDialog
import com.nordetor.radio.presentation.register.RegisterFragment
import com.nordetor.radio.presentation.walkthrough.WalkThroughActivity
import com.prisaradio.replicapp.m80.R
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LocalApi
import testing.startLauncher

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    /**
     * The rule supplies the mock server. The registration response is queued on it, and its
     * recorded requests are checked at the end.
     */
    @get:Rule val api = LocalApi()

    /**
     * Runs every task queued on the paused main looper, so clicks that post navigation or LiveData
     * updates take effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 20 ms between tries, and
     * returns the first non-null value found. If nothing appears in time it fails with an
     * AssertionError. It is used where work finishes off the main thread, such as navigating to
     * the register screen or reading the network request.
     */
    private fun <T : Any> idleUntil(found: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) { idle(); found()?.let { return it }; Thread.sleep(20) }
        throw AssertionError("not reached")
    }

    /**
     * Takes the intent that the from activity started last and checks that its target class is
     * type. It then builds and sets up that activity with the same intent, so extras from the
     * previous screen reach the next one.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Taps the row of [list] that shows [text]. */
    private fun tap(list: RecyclerView, text: String) {
        // Lays the list out at 1000x2000 so the adapter binds rows. Without a layout pass,
        // findViewsWithText finds nothing and first() throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        var view: View = ArrayList<View>().also { list.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
        // The text usually sits in a child view of the row, so the loop climbs parents until it
        // reaches the view that owns the click listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick(); idle()
    }

    @Test
    fun newUserChoosesACountryAndStationThenRegistersByMail() {
        val koin = GlobalContext.get()
        // The stub JSON goes into the in-memory repo before the walkthrough starts, so later
        // screens read their countries and stations from it.
        koin.get<ProfileReference>(named("firebase_database")).repo.load(File("stubs/app/database/backend.json").readText())
        val walkthrough = Robolectric.buildActivity(WalkThroughActivity::class.java, startLauncher().second).setup().get()
        val prefs = koin.get<PreferencesStore>().preferences
        assertEquals(null, prefs.getString("stationId", null)) // this build writes no default station
        walkthrough.findViewById<View>(R.id.tvSkip)!!.performClick(); idle()
        val onboarding = next(walkthrough, OnBoardingActivity::class.java)
        val host = onboarding.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val arrow = (host.childFragmentManager.fragments.single() as WelcomeFragment).binding!!.ivInitialArrowDown
        // A positive intrinsic width shows that the arrow's drawable resource was resolved and
        // loaded.
        assertTrue(arrow.drawable.intrinsicWidth > 0)
        arrow.performClick(); idle()
        val countries = (host.childFragmentManager.fragments.single() as CountrySelectionFragment).binding!!
        tap(countries.rvCountryList, "España")
        tap(countries.rvStationList, "Radio Dos")
        countries.btnContinue.performClick(); idle()
        // After Continue, country id "1", station id "002375" and station name "Radio Dos" are all
        // checked, showing the tapped rows were stored in preferences.
        assertEquals(listOf("1", "002375", "Radio Dos"), listOf(koin.get<PreferencesStore>().getCountry().id, prefs.getString("stationId", null), prefs.getString("selectedStation", null)))

        val login = next(onboarding, LoginActivity::class.java)
        val loginHost = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        (loginHost.childFragmentManager.primaryNavigationFragment as LoginRSFragment).binding!!.tvRegister.performClick()
        // Tapping register navigates asynchronously, so the test polls until the primary
        // navigation fragment is a RegisterFragment.
        val register = idleUntil { loginHost.childFragmentManager.primaryNavigationFragment as? RegisterFragment }
        with(register.binding!!) {
            // btConfig opens a LegalTermsDialog as a child of the register fragment. Its
            // privacy-preference list is laid out so its two rows can be counted.
            btConfig.performClick(); idle()
            val legal = register.childFragmentManager.fragments.filterIsInstance<LegalTermsDialog>().single()
            val rows = legal.binding!!.rvPrivacyPreferences.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
            assertEquals(2, rows.childCount)
            legal.binding!!.btAcceptAll.performClick(); idle()
            etcMail.setEditText("ana@example.org")
            etcPassword.setEditText("secret123")
            etcRepeatPassword.setEditText("secret123")
            // Calls the register fragment's date callback directly instead of opening a date
            // picker.
            register.onDateSet(android.widget.DatePicker(login), 1990, 2, 5)
            cbLegal.isChecked = true
            idle()
            // The response is queued before the accept click so the registration request receives
            // it. Its entity has an empty output and an empty result.
            api.server.enqueue(MockResponse().setBody("""{"output":{"entity":{"output":{},"result":[]}}}"""))
            assertEquals(true, btAcceptAll.isEnabled)
            btAcceptAll.performClick()
        }
        // Requests are drained 20 ms at a time until one has operation@serv equal to userRegister.
        // Any earlier requests are discarded.
        val sent = idleUntil { api.server.takeRequest(20, TimeUnit.MILLISECONDS)?.requestUrl?.takeIf { it.queryParameter("operation@serv") == "userRegister" } }
        // The registration query must carry portal "radio", preference "noticias" and titular "0".
        assertEquals(listOf("radio", "noticias", "0"), listOf("portal@serv", "preferencias", "titular").map(sent::queryParameter))
    }
}
