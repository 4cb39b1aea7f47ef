/*
 * A sticky ad bar is built the same way as the banner view: XML attributes become one
 * AdSizeConfig, and configAdViewFor builds a PublisherAdView whose listener hides or shows the
 * root. The constructor runs in a fixed order. It inflates and checks the required views, then
 * binds. When attributes exist, it reads the sizes and tints the background and close icon. It
 * then anchors the close button to the right and attaches a ClickHandler to that button. Both the
 * colour setup and the close-button placement work on the binding, so they can only run after
 * bind.
 */
package com.nordetor.ads

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.prisaradio.replicapp.m80.R
import ads.AdLoadListener
import ads.AdLoader
import ads.ClickHandler
import app.databinding.StickyAdViewBinding
import adsize.AdSizeConfig

class StickyAdView : ConstraintLayout {

    private val binding: StickyAdViewBinding

    var adUnitId: String? = null
    val adConfigs: MutableList<AdSizeConfig> = mutableListOf()
    var extras: LinkedHashMap<String, String> = LinkedHashMap()

    @JvmOverloads
    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyleAttr: Int = 0,
    ) : super(context, attr, defStyleAttr) {
        // The inflated root is added as the only child, and all binding lookups happen inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.sticky_ad_view, this, false)
        this@StickyAdView.addView(view)

        val idKey = R.id.adContainer
        val adContainerFrameLayout = view.findViewById(idKey) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(idKey))

        val groupViewId = R.id.ad_group
        view.findViewById(groupViewId) as Group?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(groupViewId))

        val buttonViewId = R.id.close_button_ads_layout
        val mCloseButton = view.findViewById(buttonViewId) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(buttonViewId))

        val listLineViewId = R.id.list_line
        val mListLine = view.findViewById(listLineViewId) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(listLineViewId))

        val listLine2ViewId = R.id.list_line2
        val mListLine2 = view.findViewById(listLine2ViewId) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(listLine2ViewId))

        binding = StickyAdViewBinding.bind(view)

        if (attr != null) {
            // Index 0 is read as the ad unit, 3 as width, 2 as height, 1 as background colour and
            // 4 as close icon colour.
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.StickyAdView, 0, 0)
            val adUnitIdAttr = typedArray.getString(0)
            val width = typedArray.getInt(3, 0)
            val height = typedArray.getInt(2, 0)
            adConfigs.clear()
            adConfigs.add(
                AdSizeConfig(
                    adUnitIdAttr,
                    width,
                    height,
                ),
            )
            // Colours are read here, before recycle, because the TypedArray must not be used after
            // it is recycled.
            setUpStickyColors(typedArray)
            typedArray.recycle()
        }
        // This runs even when there are no attributes, so the close button starts on the right
        // with the right-corner background.
        setRightCloseIcon()
        // ClickHandler receives DEFAULT_INDEX, this view and the binding, so it can act on the
        // same views that were set up above.
        mCloseButton.setOnClickListener(ClickHandler(DEFAULT_INDEX, this@StickyAdView, binding))
    }

    private fun getConfigAdView(): PublisherAdView = binding.run {
        val context = root.context
        val adView = PublisherAdView(context)

        // Every AdSizeConfig becomes one accepted AdSize; an empty list passes no sizes.
        adConfigs.map { adSize -> AdSize(adSize.width, adSize.height) }
            .toTypedArray()
            .also { sizes -> adView.apply { setAdSizes(*sizes) } }

        with(adView) {
            // A null adUnitId uses AdLoader.defaultAdUnit unchanged; otherwise adUnitId is appended
            // to it.
            val defaultKey = this@StickyAdView.adUnitId?.let { AdLoader.defaultAdUnit + it }
                ?: AdLoader.defaultAdUnit
            setAdUnitId(defaultKey)
        }

        adContainer.apply {
            // Removing the old child keeps one ad view in the container when this is called again.
            removeAllViews()
            addView(adView)
        }

        // These lambdas are handed to AdLoadListener, which toggles the visibility of the whole
        // sticky root.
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

    /**
     * Places the close button on the right or on the left and sets the matching corner background.
     *
     * isRightCloseButton: Set to true to use the right format for the close button
     */
    private fun setRightCloseIcon(isRightCloseButton: Boolean = true) {
        binding.run {
            // Cloning copies the root's current constraints, so only the close button's horizontal
            // edges change when applyTo writes them back.
            val set = ConstraintSet()
            set.clone(root)
            // For the right side, END is tied to the parent and START is unset; for the left side
            // it is the reverse, so only one edge anchors the button.
            val rule = if (isRightCloseButton) ConstraintSet.PARENT_ID else ConstraintSet.UNSET
            val secondRule = if (isRightCloseButton) ConstraintSet.UNSET else ConstraintSet.PARENT_ID
            set.connect(closeButtonAdsLayout.id, ConstraintSet.END, rule, ConstraintSet.END, 0)
            set.connect(closeButtonAdsLayout.id, ConstraintSet.START, secondRule, ConstraintSet.START, 0)
            set.applyTo(root)
            // The corner drawable is chosen with the same flag, so the background shape always
            // matches the side in use.
            this.closeButtonAdsLayout.background = context.getDrawable(
                if (isRightCloseButton) {
                    R.drawable.right_corner_background_sticky_ads
                } else {
                    R.drawable.left_corner_background_sticky_ads
                },
            )
        }
    }

    private fun setUpStickyColors(typedArray: TypedArray) {
        // When the attributes are missing, the background falls back to white and the close icon
        // to black.
        val defaultColor = resources.getColor(R.color.white, context.theme)
        val backgroundColor = typedArray.getColor(1, defaultColor)
        val closeIconColor = typedArray.getColor(4, resources.getColor(R.color.black, context.theme))
        binding.run {
            // adContainer, listLine2 and closeButtonAdsLayout need a background in the layout; a null
            // one throws here.
            adContainer.background.setTint(backgroundColor)
            listLine2.background.setTint(backgroundColor)
            closeButtonAdsLayout.background.setTint(backgroundColor)
            // Only the first ImageView child is tinted
            val childCloseButton = closeButtonAdsLayout.children.firstOrNull { it is ImageView } as ImageView?
            if (childCloseButton != null) {
                // SRC_ATOP paints closeIconColor only over the icon's opaque pixels, so
                // transparent areas stay transparent.
                val filterColor = PorterDuffColorFilter(closeIconColor, PorterDuff.Mode.SRC_ATOP)
                childCloseButton.colorFilter = filterColor
            }
        }
    }

    companion object {
        /**
         * ClickHandler receives this index from the constructor.
         */
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun configAdViewFor(
            view: StickyAdView,
        ): PublisherAdView {
            // This gives callers outside the class access to the private builder; each call makes
            // a new ad view.
            return view.getConfigAdView()
        }
    }
}
