/*
 * Handles the continue click on the country selection screen, or pauses playback when attached to
 * the maximized player. The screen id passed at construction picks the branch, and the fragment is
 * cast to match it, so a mismatched pair throws ClassCastException. On the country screen it reads
 * the chosen country and region from the view model and logs both as button clicks. On first
 * launch it also migrates the legacy push tags. It then writes the country, the station and a
 * cleared login state into preferences and posts a Finished transition. Nothing is saved or posted
 * unless both the country and the region resolve.
 */
package app.ui.listeners2

import android.view.View
import app.base.BaseFragment
import app.data.entity.SettingsCountryDataEntity
import app.notifications.NotificationViewEntity
import model.CurrentUserProfile
import app.settings.NotificationSettings
import com.google.gson.Gson
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionFragment
import com.nordetor.radio.presentation.onboarding.countryselection.CountrySelectionState
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment

class CountrySelectionClickListener(
    private val fragment: BaseFragment<*, *, *, *>,
    private val screenId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (screenId) {
            //CountryFragment
            0 -> (fragment as CountrySelectionFragment).apply {
                // The country is looked up by its position in the country list. The region is
                // matched by comparing selectedCountryId with the ids of the country's stations,
                // not by position.
                val countryPosition = viewModel.selectedCountryIndex
                val regionPosition = viewModel.selectedCountryId
                val selectedCountry =
                    viewModel.countries.getOrNull(countryPosition) as SettingsCountryDataEntity?
                selectedCountry?.let { country ->
                    viewModel.regions = country.radioStations
                    // regions is replaced with this country's stations before the search, so the
                    // indexOf used later for the station position runs on the same list.
                    val selectedRegion = viewModel.regions.find {
                        it.id == regionPosition
                    }
                    selectedRegion?.let { region ->
                        viewModel.analytics.trackButtonClick(
                            "Pais",
                            country.name,
                            true
                        )
                        viewModel.analytics.trackButtonClick(
                            "Ciudad Emisora",
                            region.name,
                            true
                        )
                        //Legacy export in case of new user
                        viewModel.sharedPreferences.apply {
                            // The push tag migration runs only while the first-launch flag is set.
                            // The flag is cleared at the end of this block, whichever branch ran.
                            if (this.isFirstTimeLaunched) {
                                // A null or empty legacy value means there is nothing to migrate.
                                // The chosen country's notifications marked activeByDefault are
                                // then passed as one set to setTags.
                                if (this.oldPreferences.getString("KEY_PUSH_COUNTRY_ENABLED", "")
                                        .isNullOrEmpty()
                                ) {
                                    val pushList = LinkedHashSet<String>()
                                    country.notifications.forEach {
                                        if (it.activeByDefault) {
                                            pushList.add(it.tag)
                                        }
                                    }
                                    NotificationSettings.setTags(pushList)
                                } else {
                                    // Otherwise the stored JSON is parsed into a
                                    // NotificationViewEntity and each of its tags is carried over.
                                    // A malformed string makes Gson throw here.
                                    val tags = Gson().fromJson(
                                        this.oldPreferences.getString(
                                            "KEY_PUSH_COUNTRY_ENABLED",
                                            ""
                                        ),
                                        NotificationViewEntity::class.java
                                    ).tags
                                    tags.forEach {
                                        // The tag espana expands into the default-on tags of the
                                        // country named España, while any other tag is enabled on
                                        // its own. Example: stored tags [espana, x] call setTags
                                        // with the España defaults, then setTag(x, true).
                                        if (it == "espana") {
                                            val pushList = LinkedHashSet<String>()
                                            viewModel.countries.find { country -> country.name == "España" }?.notifications?.forEach { notification ->
                                                if (notification.activeByDefault) pushList.add(
                                                    notification.tag
                                                )
                                            }
                                            NotificationSettings.setTags(pushList)
                                        } else {
                                            NotificationSettings.setTag(it, true)
                                        }
                                        // Removes the legacy key from the old preferences so those
                                        // tags are not read again.
                                        this.oldPreferences.editor.remove(
                                            "KEY_PUSH_COUNTRY_ENABLED"
                                        ).apply()
                                    }
                                }
                                this.isFirstTimeLaunched = false
                            }
                            // Switching country resets the session: the user id, the logged flag
                            // and the station profile user are cleared before the new station
                            // values are written.
                            this.saveCountry(CurrentUserProfile.buildFromData(country))
                            this.clearUserId()
                            this.setLogged(logged = false)
                            this.clearStationProfileUser()
                            // Positions are stored as strings. The station position is the
                            // region's index within this country's stations, so the third station
                            // stores "2".
                            this.setCountryPosition(countryPosition.toString())
                            this.setStationPosition(
                                viewModel.regions.indexOf(region).toString()
                            )
                            this.setSelectedStation(region.stationName)
                            this.setStationId(region.id)
                            this.saveStationProfileName(region.stationName)
                            // The local station is matched on selectedStationId against the full
                            // stations list, separately from the region id above. When nothing
                            // matches, any saved local station is cleared.
                            val realStation =
                                viewModel.stations.find { it.id == viewModel.selectedStationId }
                            realStation?.let {
                                this.saveLocalStation(realStation)
                            } ?: this.clearLocalStation()
                        }
                        // Posted only after all the preference writes above, carrying the
                        // country's register value.
                        viewModel.transitionLiveData.value =
                            CountrySelectionState.Finished(country.register)
                    }
                }
            }
            //MaximizedPlayerFragment
            else -> (fragment as MaximizedPlayerFragment).apply {
                // Any screen id other than 0 assumes a MaximizedPlayerFragment, and all this
                // branch does is pause playback.
                viewModel.playerController.pausePlayback()
            }
        }
    }


}
