/*
 * Runs a search from the results screen's keyboard search action: it hides the keyboard, hands the
 * text to the view model's onSearch, then logs a Keyword button click with the query read back
 * from the UI state.
 */
package app.nav.args

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.nordetor.radio.presentation.search.SearchFragment
import com.nordetor.radio.presentation.search.SearchState
import app.ui2.UiHelpers.hideKeyboard

class SearchFragmentEditorListener(private val searchFragment: SearchFragment) : TextView.OnEditorActionListener{
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                // v is assumed non-null here, and empty text skips both the search and the
                // analytics call.
                if (v!!.text.isNotEmpty()) {
                    searchFragment.hideKeyboard()
                    with(searchFragment.viewModel){
                        onSearch(v.text.toString())
                        // onSearch has just set the Content state, which holds the query.
                        val query = (uiState.value as SearchState.Content).query
                        analyticsTracker.trackButtonClick("Keyword", query, true)
                    }
                }
            }
        }
        return true    }
}
