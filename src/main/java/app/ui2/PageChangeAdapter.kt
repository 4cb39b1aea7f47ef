package app.ui2

import androidx.viewpager.widget.ViewPager

/** A ViewPager listener that hands the selected page to [onPageSelected]. */
class PageChangeAdapter(private val onSelected: (Int) -> Unit) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) = onSelected(position)
}
