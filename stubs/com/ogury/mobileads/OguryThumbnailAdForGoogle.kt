// Stand-in for the Ogury thumbnail ad of the Google ads adapter (the SDK is not served): it keeps
// the ad unit and size it is made with and shows no ad.
package com.ogury.mobileads

import android.content.Context

open class OguryThumbnailAdForGoogle(val context: Context, val adUnitId: String, val width: Int?, val height: Int?)
