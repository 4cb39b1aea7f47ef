package com.ogury.mobileads

import android.content.Context

/**
 * GAM thumbnail banner ad.
 *
 * [context] The context used to create the ad.
 * [adUnitId] The ad unit ID associated with this ad.
 * [width] The desired width of the ad. Can be null.
 * [height] The desired height of the ad. Can be null.
 */
class OguryThumbnailAdForGam(context: Context, adUnitId: String, width: Int?, height: Int?) : OguryThumbnailAdForGoogle(context, adUnitId, width, height) {

    /**
     * Convenience constructor for callers that give no size: width and height are passed on as
     * null.
     */
    constructor(context: Context, adUnitId: String) : this(context, adUnitId, null, null)
}
