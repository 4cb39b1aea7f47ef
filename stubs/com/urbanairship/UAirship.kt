// Stand-in for the Airship push SDK, which is not served: Autopilot.automaticTakeOff builds the
// config and hands the ready UAirship to the app; no push service is reached, so no channel id
// is assigned and no notification arrives.
package com.urbanairship

import android.app.Application
import android.content.Context
import push.PushNotificationListener

class AirshipConfigOptions private constructor(val appKey: String?, val appSecret: String?, val notificationIcon: Int, val notificationAccentColor: Int) {
    class Builder {
        private var devKey: String? = null
        private var devSecret: String? = null
        private var prodKey: String? = null
        private var prodSecret: String? = null
        private var inProduction = false
        private var icon = 0
        private var accent = 0
        fun setDevelopmentAppKey(key: String) = apply { devKey = key }
        fun setDevelopmentAppSecret(secret: String) = apply { devSecret = secret }
        fun setProductionAppKey(key: String) = apply { prodKey = key }
        fun setProductionAppSecret(secret: String) = apply { prodSecret = secret }
        fun setInProduction(inProduction: Boolean) = apply { this.inProduction = inProduction }
        fun setNotificationIcon(icon: Int) = apply { this.icon = icon }
        fun setNotificationAccentColor(color: Int) = apply { accent = color }
        fun build() = if (inProduction) AirshipConfigOptions(prodKey, prodSecret, icon, accent) else AirshipConfigOptions(devKey, devSecret, icon, accent)
    }
}

class PushManager {
    var notificationListener: PushNotificationListener? = null
}

class AirshipChannel {
    val id: String? = null
    /** The channel's tags, kept here; no push service receives them. */
    val tags: MutableSet<String> = linkedSetOf()

    fun editTags() = TagEditor(this)
}

class TagEditor(private val channel: AirshipChannel) {
    private var clear = false
    private val add = linkedSetOf<String>()
    private val remove = linkedSetOf<String>()
    fun clear() = apply { clear = true }
    fun addTag(tag: String) = apply { add += tag; remove -= tag }
    fun addTags(tags: Set<String>) = apply { tags.forEach { addTag(it) } }
    fun removeTag(tag: String) = apply { remove += tag; add -= tag }
    fun apply() {
        if (clear) channel.tags.clear()
        channel.tags += add
        channel.tags -= remove
    }
}

/** The SDK takes off by itself when the app starts, through this provider in the manifest. */
class AirshipInitializer : android.content.ContentProvider() {
    override fun onCreate(): Boolean {
        (context?.applicationContext as? Application)?.let { Autopilot.automaticTakeOff(it) }
        return true
    }
    override fun query(uri: android.net.Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): android.database.Cursor? = null
    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<out String>?) = 0
}

class UAirship private constructor(val config: AirshipConfigOptions) {
    val pushManager = PushManager()
    val channel = AirshipChannel()

    companion object {
        private var instance: UAirship? = null
        private var appContext: Context? = null

        @JvmStatic val isFlying: Boolean get() = instance != null

        @JvmStatic fun shared(): UAirship = instance ?: throw IllegalStateException("Take off must be called before shared()")

        @JvmStatic fun getApplicationContext(): Context = appContext ?: throw IllegalStateException("Take off must be called first")

        @JvmStatic fun takeOff(application: Application, options: AirshipConfigOptions, ready: (UAirship) -> Unit) {
            appContext = application.applicationContext
            // In this stub the ready callback runs at once on the calling thread, and a repeat
            // call reuses the first instance and its options but still calls ready again; the
            // Airship SDK finishes take-off asynchronously and calls back later.
            ready(instance ?: UAirship(options).also { instance = it })
        }
    }
}

abstract class Autopilot {
    open fun onAirshipReady(airship: UAirship) {}

    open fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? = null

    companion object {
        /** Reads the Autopilot class named in the manifest meta-data "com.urbanairship.autopilot" and takes off with it. */
        @JvmStatic fun automaticTakeOff(application: Application) {
            val info = application.packageManager.getApplicationInfo(application.packageName, android.content.pm.PackageManager.GET_META_DATA)
            val name = info.metaData?.getString("com.urbanairship.autopilot") ?: return
            // Like the SDK, a missing autopilot class only keeps Airship grounded.
            val pilot = runCatching { Class.forName(name) }.getOrNull()?.getDeclaredConstructor()?.newInstance() as? Autopilot ?: return
            val options = pilot.createAirshipConfigOptions(application) ?: return
            UAirship.takeOff(application, options) { pilot.onAirshipReady(it) }
        }
    }
}
