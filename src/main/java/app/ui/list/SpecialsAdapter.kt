/*
 * Binds each SpecialItem to an inflated component_specials_item row: three text fields and an
 * image that Coil loads with rounded corners. It adds no click handling, so taps on these rows
 * reach no listener.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SpecialBinding
import coil.load
import coil.transform.RoundedCornersTransformation
import com.prisaradio.replicapp.m80.R
import media.MediaItem

class SpecialsAdapter(
    private val items: ArrayList<MediaItem.SpecialItem>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SpecialViewHolder(val binding: SpecialBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SpecialViewHolder(
            SpecialBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.component_specials_item, parent, false)
            )
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * The cast holds because onCreateViewHolder only creates SpecialViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SpecialViewHolder
        val item = items[position]
        val resources = viewHolder.itemView.resources
        // Coil's RoundedCornersTransformation takes top-left, top-right, bottom-left and
        // bottom-right radii, so header_radius shapes only the top-right corner.
        val radius = resources.getDimensionPixelSize(R.dimen.default_radius).toFloat()
        val headerRadius = resources.getDimensionPixelSize(R.dimen.header_radius).toFloat()
        viewHolder.binding.apply {
            tvSpecialTitle.text = item.titlePrincipal
            tvDescriptionTitleSpecials.text = item.titleItem
            tvSubtitleSpecial.text = item.subtitle

            ivSpecial.load(item.urlImg) {
                transformations(RoundedCornersTransformation(radius, headerRadius, radius, radius))
            }
        }
    }

}
