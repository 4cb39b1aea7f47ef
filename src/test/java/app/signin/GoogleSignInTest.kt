package app.signin

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoogleSignInTest {
    @Test
    fun signInAsksForTheAccountAndReportsAFailedResult() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<UiState>()
        val launcher = GoogleSignInLauncher.getInstance()
        launcher.startSignIn(activity) { results += it }
        assertEquals(101, shadowOf(activity).nextStartedActivityForResult.requestCode)
        launcher.onActivityResult(101, Activity.RESULT_CANCELED, null)
        assertSame(UiState.Error, results.single())
    }
}
