/*
 * Keeps one mutable PreferencesState.Loaded, fills it from stored preferences, the download
 * manager and the constants feed, and publishes it through stateLiveData. Switch handlers write
 * each new value both to that state and to persistent storage. Row clicks are mapped to
 * PreferenceNavigation values and emitted through transitionLiveData. In init, the observer is
 * attached before observe() is called, and onCleared releases the subscription.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

import androidx.lifecycle.b1_2
import analytics2.AnalyticsTracker
import base.BaseViewModel
import app.business.Content as ConstantsData
import app.business.ContentError
import app.repository.SingleUseCallback
import app.download.SerDownloadManager
import model.PreferenceOption
import org.koin.java.KoinJavaComponent
import app.listeners2.PlayerController
import app.ordering.Observable
import app.ordering.UserPreferences

class PreferencesViewModel(
	private val observeConstants: SingleUseCallback,
	private val preferencesUseCase: UserPreferences,
	private val primaryAnalytics: AnalyticsTracker,
	private val player: PlayerController
) : BaseViewModel<PreferencesState, PreferenceNavigation>(primaryAnalytics) {

	/**
	 * Screen tracking is enabled if the user was logged in at creation, or once trackScreen has
	 * run.
	 */
	private var ready: Boolean = false

	/**
	 * Taken from the global Koin container during construction, so Koin must already be started.
	 */
	private val diRepository: SerDownloadManager = KoinJavaComponent.getKoin().get()

	/**
	 * On first access this reuses a Loaded value already held in stateLiveData, or else creates
	 * the default one. After that, every handler mutates this single instance. Republishing the
	 * same object still notifies observers, because LiveData.setValue dispatches without comparing
	 * values.
	 */
	private val state = lazy {
		stateLiveData.let {
			return@lazy when (it.value) {
				is PreferencesState.Loaded -> {
					it.value as PreferencesState.Loaded
				}
				else -> {
					PreferencesState.Loaded()
				}
			}
		}
	}

	init {
		observeConstants.observer = object : Observable.Observer<ConstantsData> {
			override fun onValue(value: ConstantsData) {
				state.value.apply {
					// onListenWifiChanged stores 1 for on and 0 for off, so any other stored value
					// reads as off.
					wifiOnly = preferencesUseCase.getWifiOption() == 1
					loggedIn = b1_2.f
					didomiEnabled = value.didomiEnabled
				}.wifiDownload = diRepository.getWifiOption()
				state.value.confirmDownload = diRepository.getUserConfirmation()
				state.value.autoplay = preferencesUseCase.getAutoplayOption()
				// Elvis binds tighter than &&, so this evaluates as (register ?: false) &&
				// isLogged(). With no stored country the result is false, whatever the login
				// state.
				state.value.downloadEnabled =
				preferencesUseCase.getCountry()?.register ?: false && preferencesUseCase.isLogged()
				stateLiveData.value = state.value
			}

			// On error, Didomi is forced off and autoplay keeps its previous value.
			override fun onError(error: ContentError) {
				state.value.apply {
					wifiOnly = preferencesUseCase.getWifiOption() == 1
				}.wifiDownload = diRepository.getWifiOption()
				state.value.confirmDownload = diRepository.getUserConfirmation()
				state.value.loggedIn = b1_2.f
				state.value.didomiEnabled = false
				state.value.downloadEnabled =
					preferencesUseCase.getCountry()?.register ?: false && preferencesUseCase.isLogged()
				stateLiveData.value = state.value

			}
		}
		observeConstants.observe()
		primaryAnalytics.section = "Mi perfil"
		ready = preferencesUseCase.isLogged()
	}

	override fun onCleared() {
		super.onCleared()
		observeConstants.unSubscribe()
	}

	override fun trackScreen() {
		super.trackScreen()
		ready = true
	}

	override fun isScreenTrackingEnabled(): Boolean {
		return ready
	}

	fun onListenWifiChanged(checked: Boolean) {
		primaryAnalytics.trackButtonClick("Preferencia", "WIFI", checked)
		preferencesUseCase.setWifiOption(if (checked) 1 else 0)
		state.value.wifiOnly = checked
		stateLiveData.value = state.value
		player.wifiOnly = checked
	}

	fun onAutoplayChanged(checked: Boolean) {
		state.value.autoplay = checked
		preferencesUseCase.setAutoplayOption(checked)
	}

	fun onConfirmDownloadChanged(checked: Boolean) {
		state.value.confirmDownload = checked
		stateLiveData.value = state.value
		diRepository.setUserConfirmation(checked)
	}

	fun onWifiDownloadChanged(checked: Boolean) {
		state.value.wifiDownload = checked
		stateLiveData.value = state.value
		diRepository.setWifiOption(checked)
	}

	fun onPreferenceItemClicked(preference: PreferenceOption) {
		val transition = when (preference) {
			PreferenceOption.LOGIN -> {
				// Before the login transition is emitted, the current screen title is stored as
				// the analytics origin, along with fixed product and origin codes.
				preferencesUseCase.setOriginAnalytics(primaryAnalytics.screenTitle)
				primaryAnalytics.trackButtonClick("Inicio de sesión", "Inicio de sesión", true)
				preferencesUseCase.apply {
					setProduct("REGAPP")
					setOrigin("BASIC")
				}
				PreferenceNavigation.Login
			}
			PreferenceOption.NOTIFICATIONS -> {
				PreferenceNavigation.Notifications
			}
			PreferenceOption.NEWSLETTER -> PreferenceNavigation.Newsletter
			PreferenceOption.CONFIG_DIDOMI -> {
				PreferenceNavigation.ConfigDidomi
			}
			PreferenceOption.COUNTRY_STATION -> {
				PreferenceNavigation.Country
			}
			PreferenceOption.DOWNLOAD_SPACE -> {
				PreferenceNavigation.Space
			}
			PreferenceOption.LINK_PLATFORMS -> {
				PreferenceNavigation.LinkPlatforms
			}
			else -> null
		}

		// Options with no mapping give null and emit nothing. This includes the switch rows, whose
		// row taps also arrive here.
		transition?.let {
			transitionLiveData.value = it
		}
	}

	/**
	 * Returns the live instance itself, creating the default state if none has been read yet.
	 */
	fun getPreferencesState(): PreferencesState.Loaded = state.value

	fun onConsentWebChanged(selectedOption: Int) {
		// Only 0, 1 and 2 are mapped; any other value leaves the consent unchanged.
		when (selectedOption) {
			0 ->
				preferencesUseCase.updateUserConsent("all-denied")
			1 ->
				preferencesUseCase.updateUserConsent("all-accepted")
			2 ->
				preferencesUseCase.updateUserConsent("custom")
		}
	}
}
