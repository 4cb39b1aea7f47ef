/*
 * Shows stations as a seemingly endless list. The item count repeats the station list 100000 times
 * and adds one edge item at each end, and each middle position maps back to a station by modulo.
 * Rows are styled by whether their station equals selectedStation. Each row gets a
 * StationClickListener that reports the raw position to listener, so the receiver must resolve it
 * with getStation.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LiveRadioStationEdgeItemBinding
import app.databinding.LiveRadioStationItemBinding
import station.Station

class StationListAdapter : RecyclerView.Adapter<StationListAdapter.BaseStationViewHolder>() {

    var listener: OnStationClickListener? = null
    var stations: List<Station> = emptyList()
    var selectedStation: Station = Station()

    // Stations repeated many times, plus one edge item at each end
    override fun getItemCount() = stations.size * 100000 + 2

    // Edge items have view type 0, stations view type 1
    override fun getItemViewType(position: Int): Int {
        // With 3 stations itemCount is 300002, so positions 0 and 300001 are edges; with no
        // stations both remaining positions are edges.
        return if (position == 0 || position == itemCount - 1) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseStationViewHolder {

        return if (viewType != 0) StationViewHolder(
            LiveRadioStationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) else EdgeStationViewHolder(
            LiveRadioStationEdgeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).root
        )
    }

    override fun onBindViewHolder(holder: BaseStationViewHolder, position: Int) {
        (holder as? StationViewHolder)?.let {
            getStation(position)?.let { station ->
                it.binding.tvLiveStationName.alpha = if (station == selectedStation) 0.0f else 0.5f
                it.binding.tvLiveStationName.text = station.stationName
                it.binding.itemLayout.setOnClickListener(StationClickListener(this, it))
            }
        }
    }

    fun getStation(position: Int) = kotlin.runCatching {
        // Position 1 maps to index 0, and with 3 stations position 4 maps to index 0 again.
        // Position 0 gives index -1 and an empty list divides by zero; runCatching turns both
        // failures into null.
        stations[(position - 1) % stations.size]
    }.getOrNull()

    open inner class BaseStationViewHolder(view: ConstraintLayout) : RecyclerView.ViewHolder(view)

    inner class StationViewHolder(val binding: LiveRadioStationItemBinding) : BaseStationViewHolder(binding.root)
    inner class EdgeStationViewHolder(view: ConstraintLayout) : BaseStationViewHolder(view)

    interface OnStationClickListener {
        fun onPositionClick(position: Int)
    }
}
