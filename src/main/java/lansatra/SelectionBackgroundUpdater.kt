/*
 * Paints a download row's background from its selection value: true gives the selected drawable,
 * while false or null gives plain white, so a reused row does not keep an earlier highlight.
 */
package lansatra

import androidx.core.content.ContextCompat
import com.prisaradio.replicapp.m80.R

class SelectionBackgroundUpdater(
    private val holder: SpaceDownloadAdapter.ViewHolder,
) : (Boolean?) -> Unit {
    override fun invoke(isSelected: Boolean?) {
        if (isSelected == true) {
            holder.binding.layout.setBackgroundResource(R.drawable.background_selected)
        } else {
            holder.binding.layout.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )
        }
    }
}
