package ads

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse

/**
 * Adapts DTBAdCallback callbacks to two lambdas; the error detail passed to onFailure is dropped.
 */
class DtbAdListener(
        private val onFailure: () -> Unit,
        private val onSuccess: (DTBAdResponse) -> Unit
) : DTBAdCallback {
    override fun onSuccess(dtbAdResponse: DTBAdResponse) {
        onSuccess.invoke(dtbAdResponse)
    }

    override fun onFailure(adError: AdError) {
        onFailure.invoke()
    }
}
