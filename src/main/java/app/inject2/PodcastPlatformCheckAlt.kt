/*
 * Invoking it casts the held fragment to PodcastFragment and returns its platform key, throwing
 * ClassCastException for other fragments.
 */
package app.inject2

import app.base.BaseFragment
import com.nordetor.radio.presentation.home.podcast.PodcastFragment

class PodcastPlatformCheckAlt(private val receiver: BaseFragment<*, *, *, *>) : () -> String? {
    override operator fun invoke(): String? = PodcastFragment.getPlatformKey(receiver as PodcastFragment)
}
