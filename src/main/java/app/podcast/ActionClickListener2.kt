/*
 * Handles a click in one of three ways, picked by the integer type. The untyped payload and owner
 * are cast differently in each branch, so the caller must pass the objects that branch expects, or
 * the cast throws ClassCastException. Type 0 adds the header adapter's program to favourites or
 * removes it. Type 1 submits the typed search text. Any other type passes a string, a button and
 * the clicked view to x8_2.r0.
 */
package app.podcast

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.nordetor.radio.presentation.search.SearchFragment
import com.nordetor.radio.presentation.search.SearchState
import app.databinding.SearchBinding
import io.didomi.sdk.x8_2
import app.ui2.UiHelpers

class ActionClickListener2(val type: Int,
    val payload: Any, private val owner: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Toggles the program in the favourites
            0 -> {
                // PodcastHeaderAdapter passes itself as payload and its HeaderHolder as owner,
                // which matches these two casts.
                val headerAdapter = payload as PodcastHeaderAdapter
                val holder = owner as PodcastHeaderAdapter.HeaderHolder
                val favouritesManager = headerAdapter.favouritesManager
                val itemProgram = headerAdapter.itemProgram
                // Saving needs a Context, which comes from the holder's view, while removing does
                // not. The header adapter observes the favourites manager, so either call leads it
                // to rebind and update the icon.
                if (!favouritesManager.contains(itemProgram)){
                    favouritesManager.save(itemProgram, holder.itemView.context)
                }else{
                    favouritesManager.remove(itemProgram)
                }
            }

            // Runs a search with the entered text
            1 -> {
                val binding = payload as SearchBinding
                val fragment = owner as SearchFragment

                val etSearch = binding.etSearch

                // Empty text skips everything below, so the keyboard stays open and nothing is
                // searched or tracked.
                if (etSearch.text.length>0) {
                    // hideKeyboard is an extension on the fragment that is only in scope inside
                    // with(UiHelpers).
                    with(UiHelpers) { fragment.hideKeyboard() }

                    fragment.viewModel.onSearch(etSearch.text.toString())

                    val viewModel = fragment.viewModel
                    // Read after onSearch, so the tracked query is the one now in the UI state,
                    // which must be Content here.
                    val query = (viewModel.uiState.value as SearchState.Content).query
                    viewModel.analyticsTracker.trackButtonClick("Keyword", query, true)
                }

            }

            else -> {
                // The payload must be a String and the owner an AppCompatButton, or these casts
                // throw.
                val text = payload as String
                val button = owner as AppCompatButton
                x8_2.r0(text, button, view)
            }
        }
    }
}
