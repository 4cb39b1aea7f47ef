package ads

import com.nordetor.ads.RobapaginasAdView

/**
 * Loads a list banner (MPU) into [view]: [adUnit] is appended to the default ad unit and
 * [adPosition] is the 1-based number of the ad in its list. Bids on the view's sizes first, then
 * loads the banner with the bid, or without one when there is none.
 */
fun configAdView(view: RobapaginasAdView, adUnit: String?, adPosition: Int) {
    view.adUnitId = adUnit
    view.extras = linkedMapOf("pos" to "mpu$adPosition", "u_pos" to "no_s_mpu$adPosition")
    AdLoader.addUidParam(view.extras)
    AdLoader.requestDtbBids(view.adConfigs, DtbResponseHandler(view), AdRequestHandler(view))
}

fun RobapaginasAdView.setupAdView(adUnit: String?, adPosition: Int) = configAdView(this, adUnit, adPosition)
