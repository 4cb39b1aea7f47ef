/*
 * Dispatches a click by kind: kind 0 treats the adapter as UserAvatarAdapter and hands od_2.e of
 * the clicked avatar image's drawable to its avatar sheet, while any other kind passes the
 * SearchItem to SearchAdapter's listener.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.ads.od_2
import com.nordetor.radio.presentation.profile.mydata.useravatar.UserAvatarAdapter
import com.nordetor.radio.presentation.search.SearchAdapter
import model.SearchItem

class ClickHandler(private val adapter: RecyclerView.Adapter<*>, private val item: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
             0 -> {

                        // A mismatch between kind and the adapter or item types throws
                        // ClassCastException here.
                        adapter as UserAvatarAdapter

                        val item = item as UserAvatarAdapter.AvatarViewHolder

                 adapter.avatarSheet?.onAvatarSelected(
                     od_2.e(item.binding.ivAvatar.drawable)
                 )

            }else -> {
                    adapter as SearchAdapter

                    val item = item as SearchItem
                    adapter.listener?.onDetailClicked(item)
            }
        }
    }
}
