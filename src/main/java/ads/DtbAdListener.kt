package ads

import com.amazon.device.ads.c_2
import com.amazon.device.ads.i_2
import com.amazon.device.ads.s0_2

/**
 * Adapts i_2 callbacks to two lambdas; the error detail passed to b is dropped.
 */
class DtbAdListener(
        private val onFailure: () -> Unit,
        private val onSuccess: (s0_2) -> Unit
) : i_2 {
    override fun a(dtbAdResponse: s0_2) {
        onSuccess(dtbAdResponse)
    }

    override fun b(adError: c_2) {
        onFailure()
    }
}
