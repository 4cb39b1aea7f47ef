package privacy

import androidx.lifecycle.MutableLiveData
import com.nordetor.radio.presentation.lansaza.lansaza.SplashEvent
import core.PreferencesManager

/** Sends the user from the splash to onboarding (through the walkthrough on a first launch). */
class PrivacyManager(private val preferences: PreferencesManager) {
    fun showOnBoarding(transitions: MutableLiveData<SplashEvent>) =
        transitions.postValue(SplashEvent.OnBoarding(preferences.isFirstTimeLaunched()))
}
