/*
 * Gives the offline screen's pager its two tabs. Only the tab on screen is resumed, and the others
 * stay started.
 */
package offline

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.mymusic.MyMusicOfflineModeFragment
import app.podcast.ui.MyPodcastsOfflineModeFragment

/** Offline mode's two tabs: the user's music, then their podcasts. */
class OfflinePagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    /**
     * Any position other than 0 gives the podcasts page; getCount limits the pager to 0 and 1.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) MyMusicOfflineModeFragment() else MyPodcastsOfflineModeFragment()
}
