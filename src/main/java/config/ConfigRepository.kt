package config

import adconfig.AdConfig
import com.google.gson.Gson
import org.koin.java.KoinJavaComponent

/** The remote settings in force, read on each access; ads.cacheTimeout is the interstitial timer in seconds. */
object ConfigRepository {
    class Ads(val cacheTimeout: Long)
    class Current(val ads: Ads)

    val current: Current
        get() {
            val json = KoinJavaComponent.get<RemoteConfigProvider>(RemoteConfigProvider::class.java).remoteConfig.d("config_ads")
            val ads = try { Gson().fromJson(json, AdConfig::class.java) } catch (e: Exception) { null } ?: AdConfig.DEFAULT
            return Current(Ads(ads.interstitial().timerSeconds()))
        }
}
