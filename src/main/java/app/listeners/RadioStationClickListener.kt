/*
 * Click listener for a station row that branches on the item's selection state. A selected item
 * reports onRegionClicked and an unselected one reports onRegionSelected, both with the entity's
 * id.
 */
package app.listeners

import android.view.View
import app.data.entity.RadioStationEntity
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStation
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationListener

class RadioStationClickListener(
    private val item: RadioStation,
    private val listener: RadioStationListener?,
    private val data: RadioStationEntity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // item must be a RadioStation.Selectable. The cast runs first, so it throws even when
        // listener is null.
        when ((item as RadioStation.Selectable).isSelected) {
            true -> listener?.onRegionClicked(data.id)
            else -> listener?.onRegionSelected(data.id)
        }
    }
}
