/*
 * Replaces LinearLayoutManager's smooth scroll with a LinearSmoothScroller whose offset centres
 * the target item within the list.
 */
package com.nordetor.radio.android.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A horizontal list whose smooth scroll brings the target item to the centre. */
class CenterLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The offset is the box's midpoint minus the view's midpoint, so snapPreference is
            // ignored: a view at 800..1000 in a 0..1000 box gives 500 − 900 = −400.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
