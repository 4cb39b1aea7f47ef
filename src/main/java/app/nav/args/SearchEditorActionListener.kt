/*
 * Handles the keyboard's search action on the landing screen the same way as the search button:
 * non-empty text hides the keyboard and posts HomeSearchEvent.Search.
 */
package app.nav.args

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.nordetor.radio.presentation.search.HomeSearchFragment
import app.ui2.UiHelpers.hideKeyboard

class SearchEditorActionListener(private val fragment: HomeSearchFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                if (v!!.text.isNotEmpty()) {
                    fragment.hideKeyboard()
                    fragment.viewModel.events.post(HomeSearchEvent.Search)
                }
            }
        }
        // Returns true for every action, search or not, so the editor action is always reported as
        // consumed.
        return true
    }
}
