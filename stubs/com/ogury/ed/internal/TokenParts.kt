// Stand-in for the internals of the Ogury ads SDK (renamed in the code; the SDK is not served) that
// its bidder-token provider uses. No server configuration is fetched, so bidding stays off; device
// readings come from Android; a token body is its parts' values, in order, as nested JSON arrays.
package com.ogury.ed.internal

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import org.json.JSONArray
import org.json.JSONObject
import java.util.TimeZone

open class Part(private vararg val values: Any?) {
    fun a(): JSONArray = JSONArray().apply { values.forEach { put((it as? Part)?.a() ?: it ?: JSONObject.NULL) } }
}
class o0(vararg v: Any?) : Part(*v)
class ua_2(vararg v: Any?) : Part(*v)
class ra_2(vararg v: Any?) : Part(*v)
class wa_2(vararg v: Any?) : Part(*v)
class lb_2(vararg v: Any?) : Part(*v)
class h2_2(vararg v: Any?) : Part(*v)
class mb_2(vararg v: Any?) : Part(*v)
class n2_2(vararg v: Any?) : Part(*v)
class m_2(vararg v: Any?) : Part(*v)
class f7_2(vararg v: Any?) : Part(*v)
class g9_2(vararg v: Any?) : Part(*v)
class s9_2(vararg v: Any?) : Part(*v)
class p_2(vararg v: Any?) : Part(*v) { class a_2 { var a: Any? = null; var b: Any? = null; var c: Any? = null; var d: Any? = null } }

class Flag(val a: Boolean)
/** The server configuration: [d] bidding on, [f] measurement on. */
class p9_2(val d: Flag = Flag(false), val f: Flag = Flag(false))
object j9_2 { @JvmField var b = p9_2() }

/** Start-up settings; [a] with a key reads a flag set there. */
object z2_2 {
    val a = Bundle()
    fun a(): Long = SystemClock.elapsedRealtime()
    fun a(key: String): Boolean? = if (a.containsKey(key)) a.getBoolean(key) else null
}

class d2_2(val a: Context)
class i9_2(private val appId: String) {
    fun b() = appId
    companion object a_2 { fun a(context: Context) = i9_2(com.ogury.sdk.Ogury.configuration?.assetKey ?: "") }
}
class m0(val a: Context, val b: i9_2)
class ob_2
class k0_2(val a: Context, val b: ob_2)
class i1_2(val a: d2_2, val b: m0, val c: k0_2, val d: ma_2)

enum class m8_2 { AD_SYNC }
enum class z1_2 { INSTANCE_TOKEN, DEVICE_ORIENTATION, LAYOUT_SIZE, UI_MODE, TIMEZONE, DEVICE_ID, ARCHITECTURE, HPE_EXPERIENCE, DEVICE_NAME }

/** Reads one device value; every value may be read. */
class ma_2(val context: Context, val mode: m8_2) {
    fun <T> a(key: z1_2, reader: () -> T): T = reader()
    val config: Configuration get() = context.resources.configuration
}
class ba_2(private val h: ma_2) : () -> String? { override fun invoke(): String? = null }
class z9_2(private val h: ma_2) : () -> Int { override fun invoke() = h.config.orientation }
class ca_2(private val h: ma_2) : () -> Int { override fun invoke() = h.config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK }
class ka_2(private val h: ma_2) : () -> Int { override fun invoke() = h.config.uiMode and Configuration.UI_MODE_TYPE_MASK }
class ja_2(private val h: ma_2) : () -> String { override fun invoke(): String = TimeZone.getDefault().id }
class w9_2(private val h: ma_2) : () -> String? { override fun invoke(): String? = null }
class u9_2(private val h: ma_2) : () -> String? { override fun invoke() = Build.SUPPORTED_ABIS.firstOrNull() }
class aa_2(private val h: ma_2) : () -> Boolean? { override fun invoke(): Boolean? = null }
class x9_2(private val h: ma_2) : () -> String? { override fun invoke(): String? = Build.MODEL }
class y9_2(private val h: ma_2) : () -> String? { override fun invoke(): String? = Build.MANUFACTURER }
