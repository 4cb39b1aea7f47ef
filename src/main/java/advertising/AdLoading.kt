package advertising

import ads.configAdView
import com.nordetor.ads.RobapaginasAdView

/** Loads a list banner into this view: [adUnit] after the default ad unit, [adPosition] its 1-based number in the list. */
fun RobapaginasAdView.loadAd(adUnit: String?, adPosition: Int) = configAdView(this, adUnit, adPosition)
