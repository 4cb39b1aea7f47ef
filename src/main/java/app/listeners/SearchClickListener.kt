/*
 * Click listener with three actions chosen by kind. Kind 0 reports a RegionDataEntity id to a
 * RadioStationListener as a country selection. Kind 1 clears a search screen's text field. Any
 * other value passes a String, a button and the view to x8_2.t0.
 */
package app.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.data.entity.RegionDataEntity
import app.databinding.SearchBinding
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.radiostations.RadioStationListener
import com.nordetor.radio.presentation.search.SearchFragment
import io.didomi.sdk.x8_2

class SearchClickListener(
    private val kind: Int,
    private val target: Any?,
    private val source: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {

        when (kind) {
            // A null target skips both the call and the cast of source.
            0 -> (target as RadioStationListener?)?.onCountrySelected((source as RegionDataEntity).id)

            // For kind 1, target must be the SearchBinding and source the SearchFragment whose
            // view model receives the query.
            1 -> (target as SearchBinding).run {
                val fragment = source as SearchFragment

                // clears the search field and publishes the now empty query
                etSearch.run {
                    setText("")
                    fragment.viewModel.queryInput.setValue(text.toString())
                }
            }

            else -> x8_2.t0(target as String, source as AppCompatButton, view)
        }

    }

}
