/*
 * Navigation action from the country list to the station list, handing over a Stations value as a
 * parcelable argument.
 */
package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationViewEntry
import com.prisaradio.replicapp.m80.R

/** Country list to its station list; RadioStationFragmentArgs reads "entryArg". */
data class RadioStationsDirections(val stations: RadioStationViewEntry.Stations) : NavDirections {
    override fun getActionId(): Int = R.id.action_countryFragment_to_stationFragment
    /**
     * The Stations value goes alone into a new Bundle built on each call.
     */
    override fun getArguments(): Bundle = Bundle().apply { putParcelable("entryArg", stations) }
}
