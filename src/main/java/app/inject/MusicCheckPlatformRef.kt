/*
 * On each call, returns resolvePlatform for the held fragment, which must be a MusicFragment or
 * the cast throws.
 */
package app.inject

import app.base.BaseFragment
import com.nordetor.radio.presentation.home.music.MusicFragment
import com.nordetor.radio.presentation.home.music.MusicFragment.Companion.resolvePlatform

class MusicCheckPlatformRef( private val fragment: BaseFragment<*, *, *, *>): () -> String {

    override fun invoke(): String = (fragment as MusicFragment).resolvePlatform()
}
