// Stand-in for the streaming SDK's on-demand audio-ad loader (the SDK is not served): it keeps its
// listener; no ad is ever fetched.
package com.tritondigital.ads

import android.os.Bundle

class AdLoader {
    interface AdLoaderListener {
        fun onAdLoaded(adLoader: AdLoader?, ad: Bundle)
        fun onAdLoadingError(adLoader: AdLoader, errorCode: Int)
    }

    var listener: AdLoaderListener? = null
}
