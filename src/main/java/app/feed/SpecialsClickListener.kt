/*
 * Routes a click by kind. Kind 0 reports the ListItem payload to the FeedAdapter's item listener
 * tagged "especiales". Any other kind passes the InternalPurpose payload and the view to o4_2.s0.
 * Mismatched types throw ClassCastException.
 */
package app.feed

import android.os.Parcelable
import android.view.View
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.o4_2
import model.ListItem

class SpecialsClickListener(val target: Any, val payload: Parcelable, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val adapter = target as FeedAdapter
                val item = payload as ListItem
                adapter.itemListener?.onItemClick(item, "especiales")
                return
            }
            else -> {
                val listener = target as o4_2
                val purpose = payload as InternalPurpose
                o4_2.s0(listener, purpose, v)
                return
            }
        }
    }
}
