package app.ui.list

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.prisaradio.replicapp.m80.R

/** Row clicks of the lists; kind 1 is a music-platform row, whose click flips its switch. */
class ItemClickListener(private val kind: Int, private val holder: RecyclerView.ViewHolder, private val item: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> holder.itemView.findViewById<CompoundButton>(R.id.swPlatform)?.toggle()
        }
    }
}
