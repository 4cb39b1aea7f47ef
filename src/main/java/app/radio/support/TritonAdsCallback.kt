package app.radio.support

import android.os.Bundle
import com.tritondigital.ads.AdLoader

class TritonAdsCallback(private val loader: TritonAdLoader) : AdLoader.AdLoaderListener {

    override fun onAdLoaded(adLoader: AdLoader?, result: Bundle) {
        // A missing url becomes an empty string and so takes the error branch below.
        val url: String = result.getString("url") ?: ""
        val trackingUrls: List<String> = result.getStringArrayList("impression_tracking_urls") ?: emptyList()

        if (!url.isBlank())
            loader.listener?.onSuccess(url, trackingUrls)
        else
            loader.listener?.onError("Triton Error: empty response")
    }

    /**
     * The error code is ignored; every failure reports the same message.
     */
    override fun onAdLoadingError(adLoader: AdLoader, error: Int) {
        loader.listener?.onError("Triton Error: unknown")
    }
}
