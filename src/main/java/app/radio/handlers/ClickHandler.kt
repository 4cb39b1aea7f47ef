/*
 * Routes one click listener to one of several screens, choosing the branch from the integer kind
 * given at construction and casting target to that branch's screen type. Kind 0 toggles the
 * alternative home player, kind 1 signals the radio view model, kind 2 applies a consent choice
 * and closes the legal terms dialog, and any other kind forwards to a Didomi notice helper. target
 * must have the type its kind expects, since each branch casts it with as.
 */
package app.radio.handlers

import android.view.View
import media.Playlist
import media.StreamUrl
import app.listeners2.PlaybackRequest
import com.nordetor.radio.presentation.althome.AlternativeHomeActivity
import com.nordetor.radio.presentation.althome.AlternativeHomeTransition
import com.nordetor.radio.presentation.althome.AlternativeHomeViewModel
import com.nordetor.radio.presentation.register.LegalTermsDialog
import radio.RadioFragment
import radio.RadioViewModel
import radio.RadioViewState

/**
 * Both properties are vals, so an instance takes the same branch on every click.
 */
class ClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    // Dispatches on kind: 0 = AlternativeHomeActivity play button, 1 = RadioFragment play button, 2 = LegalTermsDialog apply, otherwise the Didomi CTV notice click.
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(target as AlternativeHomeActivity) {
                with(getViewModel()) {
                    val player = player

                    // Only PAUSE and PLAY react, so a click in any other state has no effect.
                    if (playerState == AlternativeHomeTransition.PlayerState.PAUSE) {
                        player.notifyTitleSubtitle(
                            "RADIO ONE", currentState.selectedStation.stationName
                        )
                        player.currentItem = null
                        // The new state is published through transitionLiveData before playEntry
                        // is called, so observers see PLAY first.
                        playerState = AlternativeHomeTransition.PlayerState.PLAY
                        transitionLiveData.setValue(
                            AlternativeHomeTransition.PlayerInteraction(
                                playerState
                            )
                        )

                        // Builds a one-entry playlist from alternativeHome's name and stUrl,
                        // passing 1 as the second StreamUrl argument.
                        val streamingData =
                            Playlist(
                                alternativeHome.name, "", listOf(
                                    StreamUrl(alternativeHome.stUrl, 1)
                                )
                            )

                        // The same playlist object is stored on the player and sent in the play
                        // request.
                        player.streamingData = streamingData

                        player.playEntry(
                            PlaybackRequest.PlayRequest(
                                "",
                                streamingData,
                                userId = getSharedPreferences.getUserId()
                            )
                        )

                        analyticsManager.trackMediaProgress(
                            "audio",
                            "",
                            "Triton Digital",
                            "directo",
                            "",
                            "",
                            "",
                            "No disponible",
                            "",
                            "triton_sdk",
                            getSharedPreferences.getSelectedStationName()
                        )

                    } else if (playerState == AlternativeHomeTransition.PlayerState.PLAY) {
                        // The pause path also publishes the state first and only then stops the
                        // player.
                        playerState = AlternativeHomeTransition.PlayerState.PAUSE
                        transitionLiveData.setValue(
                            AlternativeHomeTransition.PlayerInteraction(
                                playerState
                            )
                        )
                        player.pausePlayback()
                    }
                }
            }

            1 -> with(target as RadioFragment) {
                with(viewModel.value as RadioViewModel) {
                    // Only posts PlayState; this branch starts no playback itself.
                    transitionLiveData.setValue(RadioViewState.PlayState)
                }
            }

            2 -> with(target as LegalTermsDialog) {
                // Each consent preference is unselected and queued as pending, while each opposite
                // preference is selected, before both lists go to the listener.
                consentPreferences.forEach { item ->
                    item.selected = false
                    pendingPreferences.add(item)
                }
                oppositePreferences.forEach { item ->
                    item.selected = true
                    selectedPreferences.add(item)
                }
                // With no listener set, the items still change and the dialog still closes.
                consentListener?.onConsentsUpdated(pendingPreferences, selectedPreferences)
                dismiss()
            }

            else -> io.didomi.sdk.notice.ctv.a_2.t0(target as io.didomi.sdk.notice.ctv.a_2, view)
        }
    }
}
