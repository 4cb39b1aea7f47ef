package com.nordetor.radio.presentation.views.liveplayer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.liveplayer.LivePlayerListener

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LivePlayerViewTest {
    @Test
    fun playButtonReachesTheListener() {
        val calls = mutableListOf<String>()
        val view = LivePlayerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        view.callback = object : LivePlayerListener {
            override fun onPlayerAttached(livePlayerView: LivePlayerView) { calls += "pause" }
            override fun onPlayerDetached(livePlayerView: LivePlayerView) { calls += "play" }
        }
        view.binding.buttonIv.performClick()
        view.buttonState = LivePlayerView.PlayButtonState.PAUSE
        view.binding.buttonIv.performClick()
        assertEquals(listOf("play", "pause"), calls)
    }
}
