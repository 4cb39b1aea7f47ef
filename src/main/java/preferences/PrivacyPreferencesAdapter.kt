/*
 * Shows one checkbox row for each consent item. Ticking a box writes straight into that item's
 * selected flag, so the caller reads the choices back from the same ConsentItem objects. Rows are
 * inflated with the given context.
 */
package preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PrivacyPreferenceItemBinding
import consent.ConsentItem

/** One row with a checkbox per consent or opposition; a tap changes the item's own selected flag. */
class PrivacyPreferencesAdapter(
    private val items: List<ConsentItem>,
    private val consents: List<ConsentItem>,
    private val oppositions: List<ConsentItem>,
    private val context: Context
) : RecyclerView.Adapter<PrivacyPreferencesAdapter.Holder>() {

    var listener: Listener? = null

    interface Listener {
        fun onAcceptAllChanged(accepted: Boolean)
        fun updatePreferences(listConsent: ArrayList<ConsentItem>, listOpposite: ArrayList<ConsentItem>)
    }

    class Holder(val binding: PrivacyPreferenceItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PrivacyPreferenceItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.cbPreference.apply {
            // Cleared first because holders are recycled. Otherwise setting isChecked would fire
            // the old listener and change the flag of the item the row showed before.
            setOnCheckedChangeListener(null)
            text = item.text
            isChecked = item.selected
            // Changes the shared ConsentItem itself; nothing is copied and the listener is not
            // told.
            setOnCheckedChangeListener { _, checked -> item.selected = checked }
        }
        holder.binding.tvDescription.text = item.description
    }
}
