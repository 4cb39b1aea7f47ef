/*
 * Reports only the down event of a touch to the adapter's listener, together with the row's
 * holder.
 */
package app.torvotec

import android.view.MotionEvent
import android.view.View

class PlatformTouchListener(
    val adapter: ProfilePlatformAdapter,
    val holder: ProfilePlatformAdapter.PlatformViewHolder
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.listener?.onItemTouched(holder)
        }
        // Returning true consumes every event here.
        return true
    }
}
