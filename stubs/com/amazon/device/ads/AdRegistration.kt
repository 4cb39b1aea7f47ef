// Stand-in for the Amazon publisher ads SDK (APS), which is not served: registration keeps the
// app key and the settings the app passes; no bids are fetched.
package com.amazon.device.ads

import android.content.Context

enum class DTBAdNetwork { GOOGLE_AD_MANAGER }

enum class MRAIDPolicy { CUSTOM }

class DTBAdNetworkInfo(val adNetwork: DTBAdNetwork)

class AdRegistration private constructor(val appKey: String, val context: Context) {
    companion object {
        private var instance: AdRegistration? = null
        var isTestMode = false; private set
        var isLoggingEnabled = false; private set
        var adNetworkInfo: DTBAdNetworkInfo? = null; private set
        var mraidVersions: Array<String> = emptyArray(); private set
        var mraidPolicy: MRAIDPolicy? = null; private set

        @JvmStatic
        fun getInstance(appKey: String, context: Context): AdRegistration =
            instance?.takeIf { it.appKey == appKey } ?: AdRegistration(appKey, context.applicationContext ?: context).also { instance = it }

        @JvmStatic fun enableTesting(enabled: Boolean) { isTestMode = enabled }
        @JvmStatic fun enableLogging(enabled: Boolean) { isLoggingEnabled = enabled }
        @JvmStatic fun setAdNetworkInfo(info: DTBAdNetworkInfo) { adNetworkInfo = info }
        @JvmStatic fun setMRAIDSupportedVersions(versions: Array<String>) { mraidVersions = versions }
        @JvmStatic fun setMRAIDPolicy(policy: MRAIDPolicy) { mraidPolicy = policy }
    }
}
