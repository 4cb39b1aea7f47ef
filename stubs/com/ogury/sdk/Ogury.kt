// Stand-in for the Ogury ads SDK start-up (the SDK is not served): keeps the configuration; no ads.
package com.ogury.sdk

import android.content.Context

class OguryConfiguration private constructor(val context: Context, val assetKey: String) {
    class Builder(private val context: Context, private val assetKey: String) {
        fun build() = OguryConfiguration(context, assetKey)
    }
}

object Ogury {
    var configuration: OguryConfiguration? = null; private set

    @JvmStatic fun start(configuration: OguryConfiguration) { this.configuration = configuration }
}
