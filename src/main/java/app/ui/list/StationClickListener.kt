/*
 * Forwards a click on a station row to the adapter's listener, passing the holder's current
 * adapter position rather than a station.
 */
package app.ui.list

import android.view.View

class StationClickListener(val adapter: StationListAdapter, val holder: StationListAdapter.StationViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onPositionClick(holder.adapterPosition)
    }
}
