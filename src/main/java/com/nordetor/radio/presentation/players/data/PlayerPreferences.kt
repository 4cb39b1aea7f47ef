/*
 * Stores player settings in a private shared preferences file: the Apple Music and Spotify user
 * tokens, the list of music platforms saved as Gson JSON, and a flag for the platform link prompt.
 * Missing tokens read as empty strings, and a missing platform list falls back to Apple Music then
 * Spotify.
 */
package com.nordetor.radio.presentation.players.data

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nordetor.radio.presentation.players.entities.PlayerMusicPlatformEntity

class PlayerPreferences(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("player_preferences", Context.MODE_PRIVATE)
    private val preferences get() = sharedPreferences

    /**
     * Renames the Java getter to appleMusicToken, because the default getAppleMusicToken would
     * clash with the function below.
     */
    @get:JvmName("appleMusicToken")
    val appleMusicToken: String get() = getAppleMusicToken()

    val spotifyUserToken: String get() = preferences.getString("spotify_user_token", "") ?: ""

    fun clearAppleMusicToken() = preferences.edit().remove("apple_music_user_token").apply()

    fun clearSpotifyUserToken() = preferences.edit().remove("spotify_user_token").apply()

    /** Keeps the platforms in the user's order of priority. */
    fun setPlatformsEntity(platforms: List<PlayerMusicPlatformEntity>) =
        preferences.edit().putString("music_platforms", Gson().toJson(platforms)).apply()

    fun getAppleMusicToken(): String {
        return preferences.getString("apple_music_user_token", "") ?: ""
    }

    fun getMusicPlatforms(): List<PlayerMusicPlatformEntity> {
        val json = preferences.getString("music_platforms", "") ?: ""
        return if (json.isEmpty()) {
            listOf(
                PlayerMusicPlatformEntity(name = "Apple Music"),
                PlayerMusicPlatformEntity(name = "Spotify")
            )
        } else {
            // The TypeToken keeps the generic element type, so Gson builds
            // PlayerMusicPlatformEntity objects rather than maps.
            val musicPlatformsType = object : TypeToken<List<PlayerMusicPlatformEntity>>() {}.type
            Gson().fromJson(json, musicPlatformsType)
        }
    }

    fun dismissPlatformLinkPrompt() {
        preferences.edit()
            .putBoolean("ask_to_link_platform", false)
            .apply()
    }
}
