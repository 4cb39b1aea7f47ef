/*
 * When the landing screen's search field gains focus, gives the search layout a top margin of 500
 * pixels; losing focus changes nothing.
 */
package app.nav.args

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.nordetor.radio.presentation.search.HomeSearchFragment
import app.databinding.HomeSearchFragmentBinding

class SearchFocusChangeListener(private val fragment: HomeSearchFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if(hasFocus){
            // A null binding, or layout params of another type, turns into null through the safe
            // calls and skips the change.
            val layoutParams = (fragment.binding as HomeSearchFragmentBinding?)?.searchLayout?.
                layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.
                setMargins(0,500,0,0)
        }
    }
}
