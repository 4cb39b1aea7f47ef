/*
 * Exercises the personal-data part of the profile: the view model's logout flow, and the
 * fragment's row list and host callback. Host is a minimal activity that implements the fragment's
 * listener and records when it is asked to go to login. signedIn marks the user as logged in with
 * an e-mail through the Koin-provided stores, before the screen or view model is created. Koin is
 * stopped after each test so the next one starts from a fresh graph.
 */
package com.nordetor.radio.presentation.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ordering.UserPreferences
import app.radio.PreferencesStore
import com.nordetor.radio.presentation.common.confirmation.ConfirmationFragment
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataEvent
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataFragment
import com.nordetor.radio.presentation.profile.mydata.personaldata.PersonalDataViewModel
import model.PreferenceOption
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PersonalDataTest {
    /**
     * The fragment reaches its host through OnOptionClickListener. This activity sets loggedOut
     * when navigateToLogin is called.
     */
    class Host : AppCompatActivity(), PersonalDataFragment.OnOptionClickListener {
        var loggedOut = false
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate, because the AppCompat views that
            // the fragment inflates need one.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
        override fun navigateToLogin(fragment: PersonalDataFragment) { loggedOut = true }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Returns the global Koin instance after marking the user as logged in and saving an e-mail,
     * so callers can chain further lookups.
     */
    private fun signedIn() = GlobalContext.get().apply {
        get<UserPreferences>().setLogged(true)
        get<PreferencesStore>().saveEmail("a@b.c")
    }

    @Test
    fun logoutAsksForConfirmationThenSignsOut() {
        val koin = signedIn()
        val vm = koin.get<PersonalDataViewModel>()
        // Pressing LOGOUT only publishes RefreshEvent. The user stays logged in until doLogout
        // runs, which then publishes DismissEvent.
        vm.onOptionPressed(PreferenceOption.LOGOUT)
        assertSame(PersonalDataEvent.RefreshEvent, vm.transitionLiveData.value)
        vm.doLogout()
        assertFalse(koin.get<UserPreferences>().isLogged())
        assertSame(PersonalDataEvent.DismissEvent, vm.transitionLiveData.value)
    }

    @Test
    fun screenListsTheRowsAndConfirmedLogoutReachesTheHost() {
        signedIn()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = PersonalDataFragment()
        // commitNow attaches the fragment synchronously. Idling the main looper afterwards lets it
        // fill its list.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        val rows = fragment.requireView().findViewById<RecyclerView>(com.prisaradio.replicapp.m80.R.id.rvMyDataList)
        assertEquals(4, rows!!.adapter!!.itemCount) // e-mail, password, deletion, logout
        // Calling onConfirmationDismissed directly, without showing the dialog, must end in the
        // host's navigateToLogin once the looper idles.
        fragment.onConfirmationDismissed(ConfirmationFragment())
        ShadowLooper.idleMainLooper()
        assertTrue(host.loggedOut)
    }
}
