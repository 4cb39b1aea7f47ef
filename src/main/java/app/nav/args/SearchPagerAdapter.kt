/*
 * Supplies three search result tabs (audio, read and watch) to a pager, each created on demand
 * from the current query. getItem copies query into a class-level field of the chosen fragment
 * class and also into the new fragment's arguments under the key "search", so query must be set
 * before the pager asks for a page.
 */
package app.nav.args

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager
import com.nordetor.radio.presentation.search.SearchAudioFragment
import com.nordetor.radio.presentation.search.SearchReadFragment
import com.nordetor.radio.presentation.search.SearchWatchFragment

class SearchPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager,FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {

    /**
     * Read only when a page fragment is created, so changing it later does not update pages the
     * pager has already built and kept.
     */
    var query: String = ""

    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        // Any position outside 0 to 2 falls back to the audio page, matching the title fallback
        // below.
        return when(position){
            0 ->{
                // The class-level field is written first and then read back into the bundle, so
                // both hold the same query.
                SearchAudioFragment.u = query
                val searchAudioFragment = SearchAudioFragment()
                val bundle = Bundle()
                bundle.putString("search", SearchAudioFragment.u)
                searchAudioFragment.arguments = bundle
                searchAudioFragment
            }
            1 ->{
                SearchReadFragment.lastSearch = query
                val searchReadFragment = SearchReadFragment()
                val bundle = Bundle()
                bundle.putString("search", SearchReadFragment.lastSearch)
                searchReadFragment.arguments = bundle
                searchReadFragment
            }
            2 ->{
                SearchWatchFragment.A = query
                val searchWatchFragment = SearchWatchFragment()
                val bundle = Bundle()
                bundle.putString("search", SearchWatchFragment.A)
                searchWatchFragment.arguments = bundle
                searchWatchFragment
            }
            else ->{
                SearchAudioFragment.u = query
                val searchAudioFragment = SearchAudioFragment()
                val bundle = Bundle()
                bundle.putString("search", SearchAudioFragment.u)
                searchAudioFragment.arguments = bundle
                searchAudioFragment
            }
        }
    }


    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            // Titles are fixed labels; any other position gets the first tab's label.
            0 -> "Escuchar"
            1 -> "Leer"
            2 -> "Ver"
            else -> "Escuchar"
        }
    }

}
