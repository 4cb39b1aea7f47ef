/*
 * After the delay, blocks the splash when the view model requests it, otherwise loads consent
 * state.
 */
package lansaza

import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaViewModel
import kotlinx.coroutines.delay

class OnSplashSuccessDelay(private val delaySeconds: Int, private val viewModel: LansaZaViewModel) {
    suspend fun run() {
        // Seconds become milliseconds, e.g. 3 gives 3000.
        delay(delaySeconds * 1000L)
        if (viewModel.shouldShowBlockScreen()) {
            viewModel.blockSplash()
        } else {
            viewModel.loadConsentState()
        }
    }
}
