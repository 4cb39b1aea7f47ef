/*
 * Supplies the profile pager with its two fragments, building a new fragment whenever the pager
 * asks for a page, while only the page on screen is resumed.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.mymusic.list.MyPodcastsFragment
import app.profile.mymusic.MyMusicFragment

/** The profile's two pages: 0 = My music, 1 = My podcasts. */
class MusicPodcastPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    /**
     * Any position other than 0 gives MyPodcastsFragment.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) MyMusicFragment() else MyPodcastsFragment()
}
