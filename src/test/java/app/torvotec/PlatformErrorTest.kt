/*
 * Checks that a playback error sent through the player's update events turns off one platform in
 * the link dialog's state. Both platforms start enabled in the player's preferences.
 * LinkDialogViewModel, taken from the same Koin context, must then hold a LoadedState whose
 * platform values read true for the first entry and false for the second.
 */
package app.torvotec

import app.linkdialog.LinkDialogViewModel
import app.listeners2.PlayerController
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import playback.PlaybackError

@RunWith(RobolectricTestRunner::class)
class PlatformErrorTest {
    @After
    fun stop() = stopKoin()

    /** A failed Spotify link (SpotifyManager.errorListener) or Apple Music one (HomeActivity's state listener) is reported so. */
    @Test
    fun aPlatformsPlayerErrorSwitchesItOff() {
        val koin = GlobalContext.get()
        val player = koin.get<PlayerController>()
        // The order of this list matters, because the assertion compares values by position: first
        // entry, then second.
        player.preferences.setPlatformsEntity(listOf(PlayerMusicPlatformEntity("Apple Music", true), PlayerMusicPlatformEntity("Spotify", true)))
        val viewModel = koin.get<LinkDialogViewModel>()
        // Every registered update event receives the error, so any listener the view model added
        // among them is reached.
        player.updateEvents.forEach { it.onUpdate(PlaybackError.SpotifyError) }
        // The cast fails the test if the view model holds any state other than LoadedState.
        assertEquals(listOf(true, false), (viewModel.stateLiveData.value as TorvoTecState.LoadedState).platformlist.map { it.value })
    }
}
