/*
 * Requests one interstitial ad once the app has run for a configured number of seconds. The ad
 * configuration is parsed from the remote config key config_ads when the object is first used. Its
 * timer sets AdLoader's cache time. trackPageView then derives an ad unit from the page path and
 * loads an ad only when the last load is older than that cache time.
 */
package app.ui2

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson

import ads.AdLoader
import adconfig.AdConfig
import org.koin.java.KoinJavaComponent
import config.RemoteConfigProvider

import java.util.Calendar
import java.util.concurrent.TimeUnit

object AdManager {
    /**
     * A null parse result, or any exception while parsing, falls back to AdConfig.DEFAULT.
     */
    private val adConfig: AdConfig = KoinJavaComponent.get<RemoteConfigProvider>(RemoteConfigProvider::class.java)
        .let { provider ->
            try {
                Gson().fromJson(provider.remoteConfig.d("config_ads"), AdConfig::class.java) ?: AdConfig.DEFAULT
            } catch (e: Exception) {
                AdConfig.DEFAULT
            }
        }

    private val startTimeSeconds = System.currentTimeMillis() / 1000;
    private var initialized = false

    /**
     * Runs after adConfig is assigned, because Kotlin initializes properties and init blocks in
     * declaration order.
     */
    init {
        initialized = true
        val adsTimerSeconds = adConfig.interstitial().timerSeconds().toInt()
        val adsTimerMillis = TimeUnit.SECONDS.toMillis(adsTimerSeconds.toLong())
        AdLoader.cacheTime =adsTimerMillis
    }

    fun trackPageView(activity: Activity, pagePath: String?) {
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        // Si no está inicializado o no ha pasado el appInteractionSeconds, no mostrar el anuncio
        if (initialized && (currentTimeSeconds - startTimeSeconds > adConfig.interstitial().appInteractionSeconds())) {
            val fragmentActivity = activity as FragmentActivity
            var adUnit = ""
            // Segments from the fifth on are kept. For example, "/a/b/c/home/x" splits into "", a,
            // b, c, home and x, which gives "/home/x" and then "/portada/x".
            val split = pagePath?.split("/")
            var index = 0
            split?.forEach {
                if (index > 3) adUnit += "/$it"
                index++
            }

            adUnit = if (adUnit.contains("home")) {
                adUnit.replace("home", "portada")
            } else {
                adUnit
            }

            val customTargetingInfo = linkedMapOf(
                "pos" to "minter",
                "u_pos" to "no_s_minter"
            )

            val now = Calendar.getInstance().timeInMillis

            if (AdLoader.lastLoadTime + AdLoader.cacheTime < now) {
                customTargetingInfo["pos"] = "minter"
                AdLoader.addUidParam(customTargetingInfo)
                AdLoader.loadAd(fragmentActivity, adUnit, "contentUrl", customTargetingInfo)
            }
            // Nothing else sets initialized back to true. After the first call that passes the
            // time check, later calls do nothing, whether or not an ad was loaded.
            initialized = false // Actualizar initialized

        }
    }

}
