/*
 * Dispatches a click by the screen id passed at construction and casts the stored fragment to the
 * type that id expects, so a mismatched pair throws ClassCastException. Id 1 skips to the previous
 * track on the maximized player. Id 0 returns the country selection screen to its country list. Id
 * 2 and every other id pass the cast fragment and the clicked view to static handlers.
 */
package app.ui.listeners2

import android.view.View
import app.databinding.CountrySelectionFragmentBinding
import app.listeners2.PlayerController
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import com.prisaradio.replicapp.m80.R
import io.didomi.sdk.Q
import io.didomi.sdk.U1
import io.didomi.sdk.j7_2

class PlayerControlClickListener(
    private val fragment: Any,
    private val screenId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (screenId) {
            2 -> Q.j(
                fragment as Q,
                v
            )
            //MaximizedPlayerFragment
            1 -> (fragment as MaximizedPlayerFragment).apply {
                viewModel.playerController.apply {
                    // The halfway flag is cleared for every source, including the ones where no
                    // skip happens.
                    halfwayNotified = false
                    // Locks on the player controller itself, so the source check and the skip
                    // cannot interleave with other blocks synchronized on the same object.
                    synchronized(this) {
                        when (playerType) {
                            PlayerController.PlaybackSource.SPOTIFY -> {
                                this.spotifyManager.skipToPrevious()
                            }
                            // Triton and Apple both skip through the media controller's transport
                            // controls. A null controller turns this into a no-op, as does any
                            // other source.
                            PlayerController.PlaybackSource.TRITON, PlayerController.PlaybackSource.APPLE -> {
                                mediaController?.transportControls?.skipToPrevious()
                            }
                            else -> {
                            }
                        }
                    }

                }

            }
            //CountryFragment
            0 -> (fragment as CountrySelectionFragment).apply {
                // The binding is cast to the nullable binding type, and when it is null nothing is
                // reset.
                with(binding as CountrySelectionFragmentBinding?) {
                    this?.let {
                        it.tvCountrySelectionDescription.visibility = View.VISIBLE
                        it.tvSelectedStation.visibility = View.INVISIBLE
                        it.rvCountryList.visibility = View.VISIBLE
                        it.rvStationList.visibility = View.GONE
                        // Continue is disabled as well as hidden, so it cannot fire while the
                        // country list is showing.
                        it.btnContinue.isEnabled = false
                        it.btnContinue.visibility = View.GONE
                        it.ivBack.visibility = View.GONE
                        it.tvCountrySelectionDescription.setText(
                            R.string.onboarding_country_selection_description
                        )
                        it.tvCountrySelectionTitle.setText(R.string.onboarding_country_selection_title)
                        // Passes an empty station list while the country view is restored.
                        updateStationList(
                            arrayListOf()
                        )
                    }
                }
            }

            else ->
                j7_2.b(
                    fragment as U1,
                    v
                )
        }

    }
}
