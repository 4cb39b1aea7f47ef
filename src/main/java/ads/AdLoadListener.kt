package ads

import qa.c_2
import qa.j_2

/**
 * Only load success and failure are forwarded; close, impression, open and click events are
 * ignored.
 */
class AdLoadListener(
        private val onFailed: () -> Unit,
        private val onLoaded: () -> Unit
) : c_2() {
    override fun onAdClosed() {

    }

    override fun onAdFailedToLoad(adError: j_2) {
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
