/*
 * Wraps an a_2 instance whose callback reports to this loader's nullable listener. The listener
 * should be set before results arrive, because a null listener drops them.
 */
package app.radio.support

import android.content.Context
import android.os.Bundle
import com.tritondigital.ads.a_2

class TritonAdLoader(private val context: Context) {

    interface TritonAdListener {
        fun onSuccess(adsUrl: String, trackingUrls: List<String>)
        fun onError(error: String)
    }

    var listener: TritonAdListener? = null

    private val adsPlayer: a_2 = a_2().also { it.listener = TritonAdsCallback(this) }

    fun load(request: Bundle) = adsPlayer.load(request)

}
