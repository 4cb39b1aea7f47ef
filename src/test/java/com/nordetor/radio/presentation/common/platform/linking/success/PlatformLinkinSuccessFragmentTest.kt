/*
 * Shows the platform-linking success sheet for a platform name and checks its title and close
 * button. The title must equal modal_link_ok_title formatted with that name. Tapping closeIv and
 * idling the main looper must remove the sheet from the fragment manager. The drawable passed in
 * the entry is not asserted.
 */
package com.nordetor.radio.presentation.common.platform.linking.success

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.prisaradio.replicapp.m80.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformLinkinSuccessFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun sheetNamesThePlatformAndCloseDismissesIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val sheet = PlatformLinkinSuccessFragment(PlatformLinkinSuccessViewEntry.Success("Apple Music", R.drawable.group_4))
        sheet.show(activity.supportFragmentManager, "success_platform_linking")
        // show only commits a transaction; idling runs it so binding is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Formatting the same resource with the same name through the application gives the exact
        // expected text.
        assertEquals(app.getString(R.string.modal_link_ok_title, "Apple Music"), sheet.binding!!.titleTv.text.toString())
        sheet.binding!!.closeIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
