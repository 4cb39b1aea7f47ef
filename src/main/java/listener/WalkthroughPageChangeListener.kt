package listener

import androidx.viewpager.widget.ViewPager
import app.databinding.WalkthroughActivityBinding

/** Keeps the page indicator on the page the user swiped to. */
class WalkthroughPageChangeListener(private val binding: WalkthroughActivityBinding) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        binding.tabLayoutIndicator.getTabAt(position)?.select()
    }
}
