/*
 * Click listener whose action is picked by kind. Kind 0 reports a RadioStationEntity id to a
 * RadioStationListener as a region selection. Any other kind passes target, button and the clicked
 * view to x8_2.p0.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.data.entity.RadioStationEntity
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationListener
import io.didomi.sdk.x8_2

class ButtonClickListener(
    private val kind: Int,
    private val target: Any?,
    private val button: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (kind) {
            // When target is null, both the call and the cast of button are skipped.
            0 -> (target as RadioStationListener?)?.onRegionSelected((button as RadioStationEntity).id)

            else -> x8_2.p0(target as x8_2, button as AppCompatButton, view)
        }

    }

}
