/*
 * When a newsletter toggle changes, the new checked state is written into both selected and value
 * of the item, and the fragment's listener, if set, is told which item changed and at which
 * position.
 */
package app.newsletter.ui

import android.widget.CompoundButton
import com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences.newsletter.NewsletterFragment
import platforms.PlatformItem

class NewsletterCheckListener(
    private val item: PlatformItem,
    private val owner: NewsletterFragment,
    private val position: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        item.selected = isChecked
        item.value = isChecked
        owner.listener?.onItemChecked(item, position) }
}
