/*
 * Click handler whose action depends on the type fixed at construction. Type 0 casts its untyped
 * target, item and group id to the adapter, a program item and a String, and reports the selection
 * to the adapter's listener. Any other type passes them, with the clicked view, to t5_2.p0.
 */
package app.mymusic.list

import android.os.Parcelable
import android.view.View
import android.widget.Button
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.t5_2
import media.MediaItem

class ItemActionClickListener(
    private val target: Any,
    private val item: Parcelable,
    private val groupId: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // A target, item or groupId that does not match the type throws ClassCastException on
            // click. A null adapter listener makes the click do nothing.
            DEFAULT_VALUE -> (target as MyMusicExpandableAdapter).listener?.onItemSelected(
                item as MediaItem.ProgramItem,
                groupId as String
            )

            else -> t5_2.p0(
                target as t5_2, item as PurposeCategory, groupId as Button, view
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
