/*
 * Copies the switch's new state into the item before telling the adapter's listener which way it
 * changed, so the listener sees the updated value. onItemsChanged follows on every change, and a
 * null listener skips the calls while the item still updates.
 */
package app.torvotec

import android.widget.CompoundButton
import platforms.PlatformItem

class PlatformSwitchListener(
    val item: PlatformItem,
    val adapter: ProfilePlatformAdapter,
    val holder: ProfilePlatformAdapter.PlatformViewHolder
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (isChecked) {
            true -> {
                item.value = true
                adapter.listener?.onItemChecked(holder, adapter.items, item)
            }
            else -> {
                item.value = false
                adapter.listener?.onItemUnchecked(holder, adapter.items, item)
            }
        }
        adapter.listener?.onItemsChanged(adapter.items)
    }
}
