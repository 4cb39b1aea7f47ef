/*
 * A callback that passes each station it receives to the fragment's view model through
 * updateSelectedStation.
 */
package live

import com.nordetor.radio.presentation.home.live.LiveFragment
import station.Station

class StationChangeHandler(val fragment: LiveFragment) : Function1<Station, Unit> {

    override fun invoke(station: Station) {
        fragment.viewModel.updateSelectedStation(station)
    }
}
