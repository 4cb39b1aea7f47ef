package app.radio.support

import android.content.Context
import com.tritondigital.ads.AdLoader

class TritonAdLoader(private val context: Context) {

    interface TritonAdListener {
        fun onSuccess(adsUrl: String, trackingUrls: List<String>)
        fun onError(error: String)
    }

    /**
     * TritonAdsCallback reports results here; while this is null, results are dropped.
     */
    var listener: TritonAdListener? = null

    private val adsPlayer: AdLoader = AdLoader().also { it.listener = TritonAdsCallback(this) }

}
