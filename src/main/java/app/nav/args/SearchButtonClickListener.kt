/*
 * Starts a search from the landing screen's button: when the search field is not empty, it hides
 * the keyboard and posts HomeSearchEvent.Search to the fragment's view model.
 */
package app.nav.args

import android.view.View
import com.nordetor.radio.presentation.search.HomeSearchFragment
import app.databinding.HomeSearchFragmentBinding
import app.ui2.UiHelpers.hideKeyboard

class SearchButtonClickListener(
    private val binding: HomeSearchFragmentBinding,
    private val fragment: HomeSearchFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An empty field makes the click a no-op.
        if (binding.etSearch.text.toString().isNotEmpty()) {
            fragment.hideKeyboard()
            fragment.viewModel.events.post(HomeSearchEvent.Search)
        }
    }
}
