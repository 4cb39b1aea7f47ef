/*
 * Holds the platform list, built from the player's platforms and published through stateLiveData.
 * It registers as the player's event listener at construction and unregisters in onCleared; on an
 * Apple Music or Spotify error it switches that platform off and republishes the same state
 * object.
 */
package app.torvotec

import analytics2.AnalyticsTracker
import app.base.BaseViewModel
import app.listeners2.PlayerController
import app.listeners2.UpdateListener
import app.ordering.UserPreferences
import playback.PlaybackError as PlayerError
import platforms.PlatformItem

abstract class BaseTorvoTecViewModel(
    val getSharedPreferences: UserPreferences,
    analyticsManager: AnalyticsTracker,
    val player: PlayerController
) : BaseViewModel<TorvoTecState, NetworkMonitor>(analyticsManager),
    UpdateListener {

    val analytics = analyticsManager

    /**
     * Resolved once, on first read in init; every later read returns that same LoadedState.
     */
    val platformsState by lazy(PlatformsStateFactory(this))

    init {
        player.addEventListener(this)
        val entities = player.getPlayerPlatforms()
        val models = ArrayList<PlatformItem>()
        entities.forEach {
            models.add(
                PlatformItem(
                    it.name,
                    it.isEnabled,
                    false
                )
            )
        }
        platformsState.platformlist = models
        stateLiveData.value = platformsState
    }

    override fun isScreenTrackingEnabled() = false

    override fun onUpdate(error: PlayerError) {
        when (error) {
            is PlayerError.AppleMusicError -> {
                with(platformsState) {
                    // first throws if no item is named exactly "Apple Music", so the list must
                    // contain it.
                    platformlist.first { it.name == "Apple Music" }.value = false
                    stateLiveData.value = this
                }
            }

            is PlayerError.SpotifyError -> {
                with(platformsState) {
                    platformlist.first { it.name == "Spotify" }.value = false
                    stateLiveData.value = this
                }
            }

            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()
        player.removeEventListener(this)
    }

}
