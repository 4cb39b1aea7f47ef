/*
 * Saves a favourite while no user is logged in and follows what the screen does next.
 * FavouritesManager.save must show a LoginRationaleDialog as the activity's only fragment, with
 * its four texts taken from string resources. Accepting must start LoginActivity with
 * LoginEntry.Home(true) under "entryArg" and store "FAV" as the origin in preferences. The main
 * looper is idled after each step so fragment transactions and clicks take effect.
 */
package app.ui.login

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.base.FavouritesManager
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.prisaradio.replicapp.m80.R
import media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginRationaleTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun favouriteWhileLoggedOutInvitesToCreateAnAccountAndOpensLogin() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A VideoItem with default values serves only as something to save.
        GlobalContext.get().get<FavouritesManager>().save(MediaItem.VideoItem(), activity)
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if no fragment was added or more than one was.
        val dialog = activity.supportFragmentManager.fragments.single() as LoginRationaleDialog
        with(dialog.binding!!) {
            assertEquals(activity.getString(R.string.login_rationale_title), titleTv.text.toString())
            assertEquals(activity.getString(R.string.login_rationale_description), descriptionTv.text.toString())
            assertEquals(activity.getString(R.string.login_rationale_accept), acceptBtn.text.toString())
            assertEquals(activity.getString(R.string.login_rationale_cancel), cancelBtn.text.toString())
        }
        dialog.binding!!.acceptBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity returns the intent Robolectric recorded when the accept click
        // started an activity.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(LoginEntry.Home(true), next.getParcelableExtra<LoginEntry>("entryArg"))
        // The origin is read with a null default, so an unset value fails the equality.
        assertEquals("FAV", GlobalContext.get().get<app.radio.PreferencesStore>().preferences.getString("origin", null))
    }
}
