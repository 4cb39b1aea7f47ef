/*
 * A ConstraintLayout inflates a banner layout and checks that it holds an ad container and a
 * header. It reads its XML attributes into a single AdSizeConfig. A PublisherAdView is built only
 * when configAdViewFor is called. That ad view takes every size in adConfigs and an ad unit ID
 * built from AdLoader.defaultAdUnit and adUnitId, and it is placed in the container.
 * AdLoadListener callbacks then hide or show the whole banner. adUnitId and adConfigs must be set
 * before that call, because an ad view that is already built does not see later changes.
 */
package com.nordetor.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.prisaradio.replicapp.m80.R
import ads.AdLoadListener
import ads.AdLoader
import app.databinding.BannerAdViewBinding
import adsize.AdSizeConfig

class RobapaginasAdView : ConstraintLayout {

    private val binding: BannerAdViewBinding

    var adUnitId: String? = null
    var adView: PublisherAdView? = null
    var adLabel: String? = null
    var adLimit: Int = 0
    var extras: LinkedHashMap<String, String> = LinkedHashMap()
    val adConfigs: MutableList<AdSizeConfig> = mutableListOf()

    @JvmOverloads
    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyleAttr: Int = 0,
    ) : super(context, attr, defStyleAttr) {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
        // view's child.
        val view = LayoutInflater.from(context).inflate(R.layout.banner_ad_view, this, false)
        this@RobapaginasAdView.addView(view)

        val viewId = R.id.adContainer
        val adContainerFrameLayout = view.findViewById(viewId) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))

        val headerViewId = R.id.adHeader
        view.findViewById(headerViewId) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(headerViewId))

        binding = BannerAdViewBinding.bind(view)

        if (attr != null) {
            // Index 0 is read as the ad unit, 2 as width and 1 as height, and ints that are not
            // set become 0.
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.RobapaginasAdView, 0, 0)
            val adUnitIdAttr = typedArray.getString(0)
            val width = typedArray.getInt(2, 0)
            val height = typedArray.getInt(1, 0)
            // Read but not used
            typedArray.getBoolean(3, false)
            // Clearing leaves exactly one config from XML; when no attributes are given, the list
            // stays empty and setAdSizes receives no sizes.
            adConfigs.clear()
            adConfigs.add(
                AdSizeConfig(
                    adUnitIdAttr,
                    width,
                    height,
                ),
            )
            typedArray.recycle()
        }
    }

    private fun getConfigAdView(): PublisherAdView = binding.run {
        val context = root.context
        val adView = PublisherAdView(context)

        // Each config becomes one AdSize, so configs of 320x50 and 300x250 give the ad view two
        // accepted sizes.
        adConfigs.map { adSize -> AdSize(adSize.width, adSize.height) }
            .toTypedArray()
            .also { sizes -> adView.apply { setAdSizes(*sizes) } }

        with(adView) {
            // A null adUnitId uses AdLoader.defaultAdUnit unchanged; otherwise adUnitId is appended
            // to it.
            val defaultKey = this@RobapaginasAdView.adUnitId?.let { AdLoader.defaultAdUnit + it }
                ?: AdLoader.defaultAdUnit
            setAdUnitId(defaultKey)
        }

        adContainer.apply {
            // Emptying the container first means a repeated call swaps in the new ad view instead
            // of stacking a second one.
            removeAllViews()
            addView(adView)
        }

        // AdLoadListener gets these two lambdas, which hide or show the whole inflated root,
        // header included.
        val disablingBehaviour = {
            root.visibility = View.GONE
        }

        val enablingBehaviour = {
            root.visibility = View.VISIBLE
        }

        adView.setAdListener(AdLoadListener(disablingBehaviour, enablingBehaviour))
        adView.setSoundEffectsEnabled(false)
        adView
    }

    companion object {
        @JvmStatic
        fun configAdViewFor(
            view: RobapaginasAdView,
        ): PublisherAdView {
            // Every call builds a fresh PublisherAdView; no ad request is made here.
            return view.getConfigAdView()
        }
    }
}
