package splash

import coil.request.ImageRequest
import coil.request.ImageResult
import com.nordetor.radio.presentation.lansaza.lansaza.LansaZaFragment
import com.nordetor.radio.presentation.lansaza.lansaza.SplashEvent
import kotlinx.coroutines.launch
import lansaza.OnSplashSuccessDelay

/**
 * Moves the splash on once its image has loaded (after [SHOWN_SECONDS] on screen) or failed
 * (at once), through OnSplashSuccessDelay.
 */
class SplashImageListener(private val fragment: LansaZaFragment, val transition: SplashEvent.Splash) : ImageRequest.Listener {

    override fun onSuccess(request: ImageRequest, metadata: ImageResult.Metadata) = goOn(SHOWN_SECONDS)

    override fun onError(request: ImageRequest, throwable: Throwable) = goOn(0)

    private fun goOn(seconds: Int) {
        val viewModel = fragment.viewModel
        viewModel.launch { OnSplashSuccessDelay(seconds, viewModel).run() }
    }

    companion object {
        const val SHOWN_SECONDS = 3
    }
}
