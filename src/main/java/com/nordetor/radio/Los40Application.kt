/*
 * Sets up the whole app once at process start, in a fixed order. It starts Koin first, because
 * every later get() call resolves from those modules. It then creates analytics and connectivity
 * singletons, installs a global Coil image loader backed by a disk-cached OkHttp client, and
 * initializes consent. It wires the download dialog callbacks into AppServices. Last,
 * initializeServices() picks the ad unit and placement for the market and configures the ad SDKs
 * and the ad cache lifetime.
 */
package com.nordetor.radio

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.lifecycle.AppServices
import ads.AdLoader
import ads.AdLoader.Market
import analytics2.ConnectivityWatcher
import bridge.AppBridge
import callbacks.CancelDownloadHandler
import callbacks.DeleteDownloadHandler
import callbacks.ImageCacheInterceptor
import callbacks.OpenDownloadsHandler
import callbacks.PauseDownloadHandler
import callbacks.ResumeDownloadHandler
import callbacks.StartDownloadHandler
import coil.Coil
import coil.ImageLoader
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.ogury.core.OguryLog
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import com.prisaradio.replicapp.m80.R
import config.ConfigRepository
import app.download.DebugLog
import di.appModule
import di.dataModule
import di.viewModelModule
import downloads.DownloadDialogProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import startup.LibraryInitializer

class Los40Application : Application() {

    /**
     * Set to true only when the consent SDK's initialize throws, so other code can check for that
     * failure while startup carries on.
     */
    var didomiInitFailed = false

    override fun onCreate() {
        super.onCreate()
        DebugLog.level = DebugLog.LogLevel.DEBUG
        // Koin must be running before any get() below, or those lookups fail.
        startKoin {
            androidContext(this@Los40Application)
            modules(listOf(appModule, dataModule, viewModelModule))
        }
        // Resolve eagerly so these singletons are created at startup
        get<AppBridge>()
        get<FirebaseAnalytics>()
        val configuration = PublisherConfiguration.Builder().publisherId("YOUR_COMSCORE_PUBLISHER_ID").build()
        Analytics.getConfiguration().addClient(configuration)
        Analytics.start(applicationContext)
        get<ConnectivityWatcher>()
        val imageLoader = ImageLoader.Builder(applicationContext)
            .crossfade(true)
            .allowHardware(false)
            .okHttpClient {
                // Images are cached on disk under files/image_cache
                val cacheDir = File(filesDir, "image_cache")
                // The directory is created before the OkHttp Cache is built over it.
                cacheDir.mkdirs()
                OkHttpClient.Builder()
                    .cache(Cache(cacheDir, 10L * 1024 * 1024))
                    .addNetworkInterceptor(ImageCacheInterceptor())
                    .build()
            }
            .build()
        Coil.setImageLoader(imageLoader)
        LibraryInitializer.initialize(applicationContext)
        // An exception here is caught so that the download wiring and the ad setup below still
        // run.
        try {
            Didomi.getInstance().initialize(
                this,
                DidomiInitializeParameters(getString(R.string.didomi_api_key), null, null, null, false)
            )
        } catch (e: Exception) {
            didomiInitFailed = true
        }
        AppServices.downloadManager = get()
        AppServices.dialogHelper = get()
        // The provider's open, start, pause, resume, cancel and delete hooks are filled in before
        // it is published to AppServices, so any reader gets a fully wired instance.
        val downloadDialogProvider = get<DownloadDialogProvider>()
        downloadDialogProvider.onOpen = OpenDownloadsHandler(this)
        downloadDialogProvider.onStart = StartDownloadHandler
        downloadDialogProvider.onPause = PauseDownloadHandler
        downloadDialogProvider.onResume = ResumeDownloadHandler
        downloadDialogProvider.onCancel = CancelDownloadHandler
        downloadDialogProvider.onDelete = DeleteDownloadHandler
        AppServices.downloadDialogProvider = downloadDialogProvider
        // This runs last, after DI, analytics, consent and downloads are in place.
        initializeServices()
    }
    fun initializeServices() {
        // The market is fixed here, so only the LOS40 branch runs.
        val station = Market.LOS40
        when (station) {
            Market.SER -> {
                AdLoader.defaultAdUnit = "YOUR_AD_UNIT_PATH_3"
                AdLoader.defaultPlacement = "YOUR_APS_APP_KEY_3"
            }
            Market.LOS40 -> {
                AdLoader.defaultAdUnit = "YOUR_AD_UNIT_PATH_4"
                AdLoader.defaultPlacement = "YOUR_APS_APP_KEY_4"
            }
            Market.PAIS -> {
                AdLoader.defaultAdUnit = "YOUR_AD_UNIT_PATH_2"
                AdLoader.defaultPlacement = "YOUR_APS_APP_KEY_2"
            }
            Market.AS -> {
                AdLoader.defaultAdUnit = "YOUR_AD_UNIT_PATH_1"
                AdLoader.defaultPlacement = "YOUR_APS_APP_KEY_1"
            }
            // This branch sets only the ad unit, so defaultPlacement keeps its earlier value. The
            // check below then decides whether the placement-key setup runs.
            Market.CARACOL_CO -> {
                AdLoader.defaultAdUnit = "YOUR_AD_UNIT_PATH_5"
            }
            else -> {
            }
        }

        // The flag is set once the defaults above are assigned.
        AdLoader.loaded = true

        if(!"".isNullOrEmpty()) {
            OguryLog.enable(OguryLog.Level.DEBUG) // SDK will print more logs.
            Ogury.start(OguryConfiguration.Builder(applicationContext, "").build())
            val testDeviceIds = arrayListOf("EDC09722A2146C9592D3308C708771C4")
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            )
        }

        MobileAds.initialize(applicationContext)
        // Placement-key registration and its settings are skipped entirely when defaultPlacement
        // is empty.
        if (AdLoader.defaultPlacement.isNotEmpty()) {
            AdRegistration.getInstance(AdLoader.defaultPlacement, applicationContext)
            // Test mode is turned on only for debuggable builds, while logging below is enabled
            // for every build.
            if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                AdRegistration.enableTesting(true)
            }
            AdRegistration.enableLogging(true)
            AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER))
            AdRegistration.setMRAIDSupportedVersions(
                listOf("1.0", "2.0", "3.0").toTypedArray()
            )
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
        }
        MobileAds.setAppMuted(true)
        // The configured timeout is taken as seconds and stored in milliseconds. For example, 30
        // becomes 30,000.
        val cacheTime: Int = ConfigRepository.current.ads.cacheTimeout.toInt()
        AdLoader.cacheTime = TimeUnit.SECONDS.toMillis(cacheTime.toLong())
    }
}
