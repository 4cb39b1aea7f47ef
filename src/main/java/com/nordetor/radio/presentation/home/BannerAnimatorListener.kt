/*
 * Animator listener that, once an animation ends, passes a new empty Bundle to the banner's g
 * method and ignores start, cancel and repeat.
 */
package com.nordetor.radio.presentation.home

import android.animation.Animator
import android.os.Bundle
import com.tritondigital.ads.SyncBannerView

internal class BannerAnimatorListener(private val banner: SyncBannerView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Do nothing
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled animation reaches this call too.
     */
    override fun onAnimationEnd(animation: Animator) {
        val cuePoint = Bundle()
        banner.g(cuePoint)
    }

    override fun onAnimationCancel(animation: Animator) {
        // Do nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Do nothing
    }
}
