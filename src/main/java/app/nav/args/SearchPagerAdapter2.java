/*
 * Pager adapter with two search tabs: music and podcast. The field string set by callers is copied
 * into the arguments Bundle of each fragment that getItem creates.
 */
package app.nav.args;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nordetor.radio.presentation.search.SearchMusicFragment;
import com.nordetor.radio.presentation.search.SearchPodcastFragment;

public final class SearchPagerAdapter2 extends FragmentPagerAdapter {
    /**
     * Read only when getItem builds a fragment. FragmentPagerAdapter calls getItem only when no
     * fragment exists yet for that position, so a later change reaches only fragments created
     * afterwards.
     */
    public String field = "";

    public SearchPagerAdapter2(FragmentManager fragmentManager) {
        super(fragmentManager, 0);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Index 1 gives the podcast title, and any other index, including out-of-range ones, gives
        // the music title.
        return i != 0 ? i != 1 ? "M\u00fasica" : "Podcast" : "M\u00fasica";
    }

    @Override
    public final Fragment getItem(int i) {
        // Same mapping as the titles: index 1 builds the podcast fragment, and index 0 or any
        // other value builds a music fragment with the same field argument.
        if (i == 0) {
            SearchMusicFragment musicFragment = new SearchMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("field", field);
            musicFragment.setArguments(bundle);
            return musicFragment;
        } else if (i != 1) {
            SearchMusicFragment fallbackFragment = new SearchMusicFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("field", field);
            fallbackFragment.setArguments(bundle2);
            return fallbackFragment;
        } else {
            SearchPodcastFragment podcastFragment = new SearchPodcastFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putString("field", field);
            podcastFragment.setArguments(bundle3);
            return podcastFragment;
        }
    }
}
