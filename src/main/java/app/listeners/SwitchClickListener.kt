/*
 * Click listener where kind 0 reports a LocalStationEntity id to a RadioStationListener as a
 * station selection. Any other kind forwards target, data and the view to q6_2.t0.
 */
package app.listeners

import android.view.View
import app.data.entity.LocalStationEntity
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationListener
import io.didomi.sdk.q6_2
import io.didomi.sdk.x2_2

class SwitchClickListener(
    private val kind: Int,
    private val target: Any?,
    private val data: Any?
) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            // If target is null, neither the call nor the cast of data runs.
            0 -> (target as RadioStationListener?)?.onStationIdSelected((data as LocalStationEntity).id)

            else -> q6_2.t0(target as x2_2, data as q6_2, view)
        }
    }
}
