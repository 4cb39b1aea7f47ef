package app.ui2

import androidx.viewpager.widget.ViewPager

/** A ViewPager listener that hands the position of each newly selected page to a function. */
class PageChangeAdapter(private val onPageSelected: (Int) -> Unit) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) = onPageSelected.invoke(position)

    override fun onPageScrollStateChanged(state: Int) {}
}
