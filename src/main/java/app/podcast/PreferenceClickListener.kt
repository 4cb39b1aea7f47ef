/*
 * Dispatches a click by integer type: 0 reports a video item to a PodcastDetailAdapter's listener
 * through onMenuClicked, 1 reports a country entity to a CountryAdapter's listener, and other
 * values pass adapter, item and view to D4.c.
 */
package app.podcast

import android.view.View
import app.data.entity.SettingsCountryDataEntity
import media.MediaItem
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.country.CountryAdapter
import io.didomi.sdk.D4
import io.didomi.sdk.y4_2

class PreferenceClickListener(
    val type: Int,
    val adapter: Any,
    val item: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type){
            0 -> {
                (adapter as PodcastDetailAdapter).listener?.onMenuClicked(item as MediaItem.VideoItem)
            }
            1 -> {
                // Local vals shadow the properties with their cast forms; a mismatched adapter or
                // item throws ClassCastException on click.
                val adapter = adapter as CountryAdapter
                val item = item as SettingsCountryDataEntity
                adapter.listener?.onCountryClick(item)
            }
            else -> {
                D4.c(adapter as D4, item as y4_2, view)
            }
        }

    }
}
