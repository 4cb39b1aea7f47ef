/*
 * Builds an EditTextView from the application context under AppTheme with an empty attribute set.
 * It checks the field's default text and hint colours, then shows that the message line under the
 * field appears for a non-empty message and is hidden for an empty one. Koin is stopped after the
 * test.
 */
package com.nordetor.radio.presentation.views.edittext

import android.graphics.Color
import android.view.View
import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditTextViewTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun messageShowsUnderTheFieldAndHidesWhenCleared() {
        // The theme is applied before the view is constructed, so the view's theme attributes
        // resolve against it.
        val context = RuntimeEnvironment.getApplication().apply { setTheme(com.prisaradio.replicapp.m80.R.style.AppTheme) }
        val view = EditTextView(context, Robolectric.buildAttributeSet().build())
        // Colours the layout leaves out are the app's own: black text, light grey hint.
        assertEquals(Color.BLACK, view.binding.etText.currentTextColor)
        assertEquals(context.getColor(com.prisaradio.replicapp.m80.R.color.greyLight), view.binding.etText.currentHintTextColor)
        view.setMessageText(Color.RED, "Wrong e-mail")
        assertEquals(View.VISIBLE, view.binding.tvMessage.visibility)
        assertEquals("Wrong e-mail", view.binding.tvMessage.text.toString())
        // An empty message sets the message view to GONE rather than leaving it blank.
        view.setMessageText(Color.BLACK, "")
        assertEquals(View.GONE, view.binding.tvMessage.visibility)
    }
}
