/*
 * Collects the fragment's station flow and copies each emitted station's name into a LiveViewModel
 * field that all instances share.
 */
package live

import com.nordetor.radio.presentation.home.live.LiveFragment
import com.nordetor.radio.presentation.home.live.LiveViewModel
import kotlinx.coroutines.flow.FlowCollector
import station.Station

class LiveInitObserversContinuation(val fragment: LiveFragment) {

    suspend operator fun invoke() {
        // collect suspends until the flow completes, so this call returns only then.
        fragment.stationViewModel.station.collect(StationFlowCollector(fragment))
    }

    class StationFlowCollector(val liveFragment: LiveFragment) : FlowCollector<Station?> {

        override suspend fun emit(value: Station?) {
            // A null station clears the shared name to an empty string.
            LiveViewModel.selectedStationName = value?.stationName ?: ""
        }
    }
}
