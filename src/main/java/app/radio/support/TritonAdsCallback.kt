/*
 * Implements a_2.a_3 for a TritonAdLoader. Only a non-blank url is reported as success; blank urls
 * and b both send an error string to the listener.
 */
package app.radio.support

import android.os.Bundle
import com.tritondigital.ads.a_2

class TritonAdsCallback(private val loader: TritonAdLoader) : a_2.a_3 {

    override fun a(adLoader: a_2?, result: Bundle) {
        // Missing keys fall back to an empty url and an empty list, which leads to the error
        // branch.
        val url: String = result.getString("url") ?: ""
        val trackingUrls: List<String> = result.getStringArrayList("impression_tracking_urls") ?: emptyList()

        if (!url.isBlank())
            loader.listener?.onSuccess(url, trackingUrls)
        else
            loader.listener?.onError("Triton Error: empty response")
    }

    override fun b(adLoader: a_2, error: Int) {
        loader.listener?.onError("Triton Error: unknown")
    }
}
