package adconfig

/** The ads settings, read from the JSON under "config_ads"; times in seconds. */
class AdConfig(private val interstitial: Interstitial = Interstitial()) {
    fun interstitial() = interstitial

    class Interstitial(private val timerSeconds: Long = 300, private val appInteractionSeconds: Long = 60) {
        fun timerSeconds() = timerSeconds
        fun appInteractionSeconds() = appInteractionSeconds
    }

    companion object {
        val DEFAULT = AdConfig()
    }
}
