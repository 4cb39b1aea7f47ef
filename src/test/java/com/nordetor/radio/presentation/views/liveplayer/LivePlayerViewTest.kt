/*
 * Checks that the play button of LivePlayerView forwards clicks to its LivePlayerListener
 * according to buttonState. The view is built from the application with an empty attribute set,
 * and the listener records each callback it receives.
 */
package com.nordetor.radio.presentation.views.liveplayer

import org.koin.core.context.stopKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.liveplayer.LivePlayerListener

@RunWith(RobolectricTestRunner::class)
class LivePlayerViewTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun playButtonReachesTheListener() {
        val calls = mutableListOf<String>()
        val view = LivePlayerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        view.callback = object : LivePlayerListener {
            override fun onPlayerAttached(livePlayerView: LivePlayerView) { calls += "pause" }
            override fun onPlayerDetached(livePlayerView: LivePlayerView) { calls += "play" }
        }
        // In the initial button state, a click reaches onPlayerDetached, which is recorded as
        // "play".
        view.binding.playButton.performClick()
        view.buttonState = LivePlayerView.PlayButtonState.PAUSE
        // Once buttonState is PAUSE, a click reaches onPlayerAttached, which is recorded as
        // "pause".
        view.binding.playButton.performClick()
        assertEquals(listOf("play", "pause"), calls)
    }
}
