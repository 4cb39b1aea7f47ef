package com.nordetor.radio.presentation.views.edittext

import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditTextViewTest {
    @Test
    fun messageShowsUnderTheFieldAndHidesWhenCleared() {
        val context = RuntimeEnvironment.getApplication().apply { setTheme(com.prisaradio.replicapp.m80.R.style.AppTheme) }
        val view = EditTextView(context, Robolectric.buildAttributeSet().build())
        view.setMessageText(Color.RED, "Wrong e-mail")
        assertEquals(View.VISIBLE, view.binding.tvMessage.visibility)
        assertEquals("Wrong e-mail", view.binding.tvMessage.text.toString())
        view.setMessageText(Color.BLACK, "")
        assertEquals(View.GONE, view.binding.tvMessage.visibility)
    }
}
