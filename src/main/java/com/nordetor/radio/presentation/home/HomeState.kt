/*
 * Parcelable home-screen state with one Init variant. HomeViewModel changes its mutable fields in
 * place and republishes the same instance. The fields hold login status, the profile start
 * destination, ad unit ids for each section, and the sticky ad with its sizes.
 */
package com.nordetor.radio.presentation.home

import android.os.Parcelable
import com.nordetor.radio.presentation.entities.AdvertisementSizeEntity
import com.nordetor.radio.presentation.views.players.PlayerViewModel
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class HomeState : Parcelable {
    data class Init(
        val player: PlayerViewModel = PlayerViewModel(),
        var profileStartDestination: Int = -1,
        var isLogged: Boolean = false,
        var playerAdUnitId: String = "",
        var homeAdUnitId: String = "",
        var musicAdUnitId: String = "",
        var podcastAdUnitId: String = "",
        var sticky: String = "",
        var stickySize: List<AdvertisementSizeEntity> = emptyList()
    ) : HomeState()
}
