package app.player.click

import android.view.View
import com.nordetor.radio.presentation.common.platform.linking.success.PlatformLinkinSuccessFragment
import com.nordetor.radio.presentation.views.players.maximized.MaximizedPlayerFragment
import io.didomi.sdk.Q
import io.didomi.sdk.k4_2
import io.didomi.sdk.x5_2

/**
 * kind selects the action, and target must match the type cast in that branch.
 */
class ScreenClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = (target as PlatformLinkinSuccessFragment)
                // The lazily held view model is cast to PlayerViewModel, and the first access
                // creates it.
                val viewModel = fragment.viewModelLazy.value as PlayerViewModel
                viewModel.transitionLiveData.setValue(RadioListItem.ButtonClicked)
            }
            1 -> {
                val fragment = (target as MaximizedPlayerFragment)
                val viewModel = fragment.viewModel
                // Skip ahead by 10000, clamped to the duration.
                val forwardPosition = viewModel.progress().position + 10000
                val duration = viewModel.progress().duration
                // For example, position 55000 with duration 60000 seeks to 60000 rather than
                // 65000.
                viewModel.player.seekTo(if (forwardPosition > duration) duration else forwardPosition)
            }
            2 -> Q.h(target as Q, v)
            3 -> k4_2.r0(target as k4_2, v)
            else -> x5_2.p0(target as x5_2, v)
        }
    }
}
