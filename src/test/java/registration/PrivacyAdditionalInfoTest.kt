/*
 * Checks that the privacy additional-info sheet built with true shows the
 * privacy_additiona_info_body_2 text, and that tapping its back icon dismisses it.
 */
package registration

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.ui.privacy.PrivacyAdditionalInfoFragment
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyAdditionalInfoTest {
    /**
     * Stops the global Koin context after each test, so the next test does not start on top of
     * this one's.
     */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun additionalInfoShowsTheSecondBodyAndBackCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = PrivacyAdditionalInfoFragment(true)
        sheet.show(activity.supportFragmentManager, "info")
        // show() commits the transaction asynchronously, so the looper is idled here; this creates
        // the view and binding before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.privacy_additiona_info_body_2), sheet.binding!!.tvDescription.text.toString())
        sheet.binding!!.ivBack.performClick()
        // Dismissal is posted as well, so the looper is idled again before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
