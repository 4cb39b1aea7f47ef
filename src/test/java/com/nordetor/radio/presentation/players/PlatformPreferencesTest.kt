/*
 * Checks that PlayerPreferences stores the music-platform list with the order and enabled flags it
 * was given, and clears each platform's user token on its own. A second instance over the same
 * application reads what the first one wrote, so the values are persisted rather than held in
 * memory. Koin is stopped after each test.
 */
package com.nordetor.radio.presentation.players

import org.robolectric.RuntimeEnvironment
import com.nordetor.radio.presentation.players.data.PlayerPreferences
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformPreferencesTest {
    private val preferences = PlayerPreferences(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = stopKoin()

    @Test
    fun platformOrderIsKeptAsTheUserSetIt() {
        // With nothing stored, the default list is Apple Music then Spotify.
        assertEquals(listOf("Apple Music", "Spotify"), preferences.getMusicPlatforms().map { it.name })

        preferences.setPlatformsEntity(listOf(PlayerMusicPlatformEntity("Spotify", true), PlayerMusicPlatformEntity("Apple Music", false)))

        // A new instance is used so the read comes from storage, not from the writer's state.
        val stored = PlayerPreferences(RuntimeEnvironment.getApplication()).getMusicPlatforms()
        assertEquals(listOf("Spotify" to true, "Apple Music" to false), stored.map { it.name to it.isEnabled })
    }

    @Test
    fun unlinkingClearsOnlyThatPlatformsToken() {
        // The tokens are written straight into the shared preferences under the keys the class
        // reads. commit puts them on disk before the clears run.
        preferences.sharedPreferences.edit().putString("apple_music_user_token", "apple").putString("spotify_user_token", "spot").commit()

        preferences.clearAppleMusicToken()

        // A cleared token reads back as an empty string, while the other platform's token is left
        // alone.
        assertEquals("", preferences.appleMusicToken)
        assertEquals("spot", preferences.spotifyUserToken)
        preferences.clearSpotifyUserToken()
        assertEquals("", preferences.spotifyUserToken)
    }
}
