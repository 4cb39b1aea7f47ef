/*
 * Handles a click for one of two fragments chosen by tag2. Value 0 casts to WelcomeFragment and
 * sets the country-selection transition directly, and any other value skips to the next track on
 * the maximized player's controller.
 */
package app.ui.player

import android.view.View
import app.base.BaseFragment
import com.nordetor.radio.presentation.onboarding.welcome.WelcomeFragment
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment

class FragmentClickListener(val fragment: BaseFragment<*, *, *, *>, val tag2: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (tag2) {
            0 -> ((fragment as WelcomeFragment).viewModel as AnalyticsViewModel).transitionLiveData.setValue(welcome.WelcomeTransition.NavigateToCountrySelection)
            else -> (fragment as MaximizedPlayerFragment).viewModel.playerController.skipToNext()
        }
    }
}
