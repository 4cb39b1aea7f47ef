package com.nordetor.radio.presentation.views.players.carmode

import android.view.View
import app.listeners2.PlayerController
import app.ordering.UserPreferences
import app.ui.clicks.PlaylistItemClickListener
import app.ui.login.DialogClickListener
import media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CarModeActivityTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aStreamPickedInCarModeReachesThePlayerAndDismissClosesTheScreen() {
        val koin = GlobalContext.get()
        koin.get<UserPreferences>().setSelectedStation("Norte")
        val activity = Robolectric.buildActivity(CarModeActivity::class.java).setup().get()
        val item = MediaItem.ItemsStreamingViewEntity(titleItem = "Radio", urlAudio = "http://localhost/r.mp3")
        PlaylistItemClickListener(activity, item, 1).onClick(null)
        assertEquals(listOf("http://localhost/r.mp3"), koin.get<PlayerController>().playbackRequest!!.streams.map { it.url })
        DialogClickListener(activity, 4).onClick(View(activity))
        assertTrue(activity.isFinishing)
    }
}
