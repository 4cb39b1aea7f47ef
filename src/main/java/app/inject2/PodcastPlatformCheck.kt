/*
 * Wraps a fragment as a function returning its podcast platform key; non-PodcastFragment receivers
 * fail the cast.
 */
package app.inject2

import app.base.BaseFragment
import com.nordetor.radio.presentation.home.podcast.PodcastFragment

class PodcastPlatformCheck(private val receiver: BaseFragment<*, *, *, *>) : () -> String? {
    override operator fun invoke(): String? = PodcastFragment.getPlatformKey(receiver as PodcastFragment)
}
