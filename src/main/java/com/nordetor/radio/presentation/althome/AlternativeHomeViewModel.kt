/*
 * Requests the live station list and the alternative home content when constructed, and exposes
 * the results as view state, player transitions and homeState. Init first emits a LOADING
 * transition, then attaches observers and starts both requests. A station result switches to
 * PAUSE, fills the shared Init state with the stations and the one at the stored position, saves
 * that station's name, then publishes the state. Home content, or an empty AlternativeHome on
 * error, is posted to homeState.
 */
package com.nordetor.radio.presentation.althome

import analytics2.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import app.business.ContentError
import homecontent.AlternativeHomeRepository
import model.AlternativeHome
import app.listeners2.PlayerController
import app.radio.PreferencesStore
import station.Station
import response.LivePages
import app.ordering.LiveStationsCallback
import app.ordering.Observable
import app.ordering.UserPreferences

class AlternativeHomeViewModel(
    val player: PlayerController,
    val analyticsManager: AnalyticsTracker,
    getAlternativeHome: AlternativeHomeRepository,
    val getSharedPreferences: UserPreferences,
    getLiveRadioStations: LiveStationsCallback,
) :
    BaseViewModel<AlternativeHomeViewState, AlternativeHomeTransition>(analyticsManager) {


    var alternativeHome: AlternativeHome = AlternativeHome()

    /**
     * Taken from stateLiveData on first access, or created fresh, and then reused, so build
     * mutates and republishes this one instance every time.
     */
    @get:JvmName("currentStateValue")
    val currentState: AlternativeHomeViewState.Init by lazy {
        (stateLiveData.value as? AlternativeHomeViewState.Init)
            ?: AlternativeHomeViewState.Init()
    }

    val homeState = MutableLiveData<HomeState.Data>()

    /**
     * Starts as LOADING so the first transition shows the spinner until stations arrive or fail.
     */
    var playerState: AlternativeHomeTransition.PlayerState =
        AlternativeHomeTransition.PlayerState.LOADING
    /**
     * The cached position wins over the stored preference, and no stored position means the
     * first station; read once, at construction.
     */
    private val stationPosition =
        with(PreferencesStore.stationOverride ?: getSharedPreferences.preferencesStore.sharedPreferences.getString(
            "stationPosition",
            null
        ) ?: "0") {
            // A stored value that is not an integer makes toInt throw here, during construction.
            this.toInt()
        }

    private fun AlternativeHomeViewState.Init.build(items: List<LivePages>): AlternativeHomeViewState.Init {
        // The receiver is not read; the build always works on the shared current state.
        return let {
            getCurrentState().apply {
                stations = Station.build(items)
                // A position outside the list, such as 5 with three stations, falls back to an
                // empty Station.
                selectedStation = try {
                    stations[stationPosition]
                } catch (e: Exception) {
                    Station()
                }
            }
        }
    }

    private fun getCurrentState(): AlternativeHomeViewState.Init = currentState

    init {

        val liveStationsObserver = object : Observable.Observer<List<LivePages>> {
            override fun onValue(value: List<LivePages>) {
                playerState = AlternativeHomeTransition.PlayerState.PAUSE
                // The transition is sent before the state, so the spinner is hidden even if
                // building the state fails.
                transitionLiveData.value =
                    AlternativeHomeTransition.PlayerInteraction(state = playerState)
                getCurrentState().build(value).apply {
                    getSharedPreferences.setSelectedStation(selectedStation.stationName)
                    // setValue must run on the main thread, so the station callback has to arrive
                    // there.
                    stateLiveData.value = this
                }
            }

            override fun onError(t: ContentError) {
                playerState = AlternativeHomeTransition.PlayerState.PAUSE
                transitionLiveData.value =
                    AlternativeHomeTransition.PlayerInteraction(state = playerState)
            }

        }
        val alternativeHomeObserver = object : Observable.Observer<AlternativeHome> {
            override fun onValue(value: AlternativeHome) {
                alternativeHome = value
                // postValue can be called from any thread and delivers on the main thread.
                homeState.postValue(HomeState.Data(alternativeHome = value))
            }

            override fun onError(t: ContentError) {
                homeState.postValue(HomeState.Data(alternativeHome = AlternativeHome()))
            }
        }

        transitionLiveData.value = AlternativeHomeTransition.PlayerInteraction(state = playerState)
        // Each observer is attached before its request starts, so a result delivered during the
        // call still reaches it.
        getLiveRadioStations.observer = liveStationsObserver
        getLiveRadioStations.refresh()
        getAlternativeHome.observer = alternativeHomeObserver
        // A missing id falls back to "0".
        getAlternativeHome.requester.request(getAlternativeHome.idProvider.getId() ?: "0")


    }
}
