/*
 * Parcelable screen state for the home view model. Init's stations and selectedStation are var so
 * the view model can fill them in place; every other field keeps its default, with positions at -1
 * and lists empty.
 */
package com.nordetor.radio.presentation.althome

import android.os.Parcelable
import com.nordetor.radio.presentation.views.liveplayer.LivePlayerViewModel
import model.ListItem
import kotlinx.parcelize.Parcelize
import station.RadioListItem
import station.Station

sealed class AlternativeHomeViewState : Parcelable {

    /**
     * Parcelize generates the Parcelable code from the constructor properties, so each one must be
     * parcelable.
     */
    @Parcelize
    data class Init(
        var stations: List<Station> = emptyList(),
        var selectedStation: Station = Station(),
        val selectedFavouriteStation: Station = Station(),
        val selectedStationAdapterPos: Int = -1,
        val players: List<LivePlayerViewModel> = emptyList(),
        val selectedPlayer: LivePlayerViewModel = LivePlayerViewModel(),
        val scrollToPos: Int = -1,
        val listPlaying: ArrayList<RadioListItem> = ArrayList(),
        val listComponents: ArrayList<ListItem> = ArrayList(),
    ) : AlternativeHomeViewState()
}
