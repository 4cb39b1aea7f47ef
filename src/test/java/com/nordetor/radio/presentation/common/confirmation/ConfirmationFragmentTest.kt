/*
 * Shows a ConfirmationFragment in an AppCompat activity and taps its continue button. The sheet
 * must display the description from its entry and call onConfirmationDismissed on its listener
 * exactly once, passing itself. It must then be removed from the fragment manager. The listener is
 * set only after the sheet is shown, which works as long as the sheet reads it at click time.
 */
package com.nordetor.radio.presentation.common.confirmation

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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmationFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun continueNotifiesTheListenerAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // AppTheme is applied before the sheet is shown and inflates its views.
        activity.setTheme(R.style.AppTheme)
        val sheet = ConfirmationFragment(ConfirmationViewEntry.Confirmation("Cerrar sesión", "¿Seguro?"))
        sheet.show(activity.supportFragmentManager, "confirmation")
        // show only commits a transaction; idling runs it so binding is set before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val confirmed = mutableListOf<ConfirmationFragment>()
        sheet.listener = object : ConfirmationFragment.ConfirmationFragmentListener {
            override fun onConfirmationDismissed(dialog: ConfirmationFragment) { confirmed += dialog }
        }

        assertEquals("¿Seguro?", sheet.binding!!.tvDescription.text.toString())
        sheet.binding!!.btnContinue.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(sheet), confirmed)
        // isAdded false means the click dismissed the sheet.
        assertFalse(sheet.isAdded)
    }
}
