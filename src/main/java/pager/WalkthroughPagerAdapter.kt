package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages the walkthrough fragments in the order they are added to [fragments]. */
class WalkthroughPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = ArrayList<Fragment>()

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]
}
