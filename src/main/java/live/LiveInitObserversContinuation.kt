package live

import app.home.StationViewModel
import com.nordetor.radio.presentation.home.live.LiveFragment
import cw.f_2
import station.Station

class LiveInitObserversContinuation(val fragment: LiveFragment) {

    /**
     * Attaches a collector that writes each selected station's name into the fragment's view
     * model.
     */
    suspend operator fun invoke() {
        (fragment.stationViewModel.value as StationViewModel).selectedStation.a(StationFlowCollector(fragment))
    }

    class StationFlowCollector(val liveFragment: LiveFragment) : f_2<Station?> {

        /**
         * A null station becomes an empty name.
         */
        override suspend fun emit(value: Station?) {
            val viewModel = liveFragment.viewModel
            viewModel.setSelectedStationName(value?.stationName ?: "")
        }
    }
}
