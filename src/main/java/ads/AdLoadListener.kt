/*
 * Forwards ad load results to two lambdas; every other ad event is ignored.
 */
package ads

import com.google.android.gms.ads.AdListener

class AdLoadListener(
        private val onFailed: () -> Unit,
        private val onLoaded: () -> Unit
) : AdListener() {
    override fun onAdClosed() {

    }

    /**
     * The error code is dropped, so onFailed cannot tell one failure cause from another.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        onFailed()
    }

    override fun onAdImpression() {

    }

    override fun onAdLoaded() {
        onLoaded()
    }

    override fun onAdOpened() {

    }

    override fun onAdClicked() {

    }
}
