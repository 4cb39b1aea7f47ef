/*
 * Builds a bidder token from app, SDK, device, consent and ad details, joining them into one body
 * string that is returned Base64-encoded. The context entry point creates the collaborators from
 * the context and from static instances, then delegates to the internal overload. That overload
 * takes the collaborators as parameters, so they can be passed in directly. It does all the
 * reading and assembly, but only when profigResponse.d.a is true. Otherwise it returns null at
 * once.
 */
package io.presage.common.token

import android.content.Context
import android.util.Base64

import com.ogury.core.internal.InternalCore
import com.ogury.ed.internal.aa_2
import com.ogury.ed.internal.ba_2
import com.ogury.ed.internal.ca_2
import com.ogury.ed.internal.d2_2
import com.ogury.ed.internal.f7_2
import com.ogury.ed.internal.g9_2
import com.ogury.ed.internal.h2_2
import com.ogury.ed.internal.i1_2
import com.ogury.ed.internal.i9_2
import com.ogury.ed.internal.j9_2
import com.ogury.ed.internal.ja_2
import com.ogury.ed.internal.k0_2
import com.ogury.ed.internal.ka_2
import com.ogury.ed.internal.lb_2
import com.ogury.ed.internal.m0
import com.ogury.ed.internal.m8_2
import com.ogury.ed.internal.m_2
import com.ogury.ed.internal.ma_2
import com.ogury.ed.internal.mb_2
import com.ogury.ed.internal.n2_2
import com.ogury.ed.internal.o0
import com.ogury.ed.internal.ob_2
import com.ogury.ed.internal.p9_2
import com.ogury.ed.internal.p_2
import com.ogury.ed.internal.ra_2
import com.ogury.ed.internal.s9_2
import com.ogury.ed.internal.u9_2
import com.ogury.ed.internal.ua_2
import com.ogury.ed.internal.w9_2
import com.ogury.ed.internal.wa_2
import com.ogury.ed.internal.x9_2
import com.ogury.ed.internal.y9_2
import com.ogury.ed.internal.z1_2
import com.ogury.ed.internal.z2_2
import com.ogury.ed.internal.z9_2

object OguryTokenProvider {

    @JvmStatic
    fun getBidderToken(context: Context): String? {
        // The static j9_2.b instance is passed on as profigResponse, and its d.a flag decides
        // whether any token is built.
        val profigResponse = j9_2.b
        val coreWrapper = d2_2(context)
        val app = m0(context, i9_2.a_2.a(context))
        val androidDevice = k0_2(context, ob_2())
        val bundle = z2_2.a
        val permissionsHandler = ma_2(context, m8_2.AD_SYNC)
        // The collaborators are wrapped in one i1_2. The overload later reads its a, b and d
        // members, with b giving the app and d the permissions handler.
        return getBidderToken(
            profigResponse = profigResponse,
            bidderTokenBodyBuilder = i1_2(coreWrapper, app, androidDevice, permissionsHandler),
            campaignId = "",
            creativeId = "",
            dspCreativeId = "",
            dspAwsRegion = ""
        )
    }

    internal fun getBidderToken(
        profigResponse: p9_2,
        bidderTokenBodyBuilder: i1_2,
        campaignId: String = "",
        creativeId: String = "",
        dspCreativeId: String = "",
        dspAwsRegion: String = ""
    ): String? {
        return if (profigResponse.d.a) {
            val app = bidderTokenBodyBuilder.b
            val permissionsHandler = bidderTokenBodyBuilder.d
            val appId = app.b.b()
            val packageName = app.a.packageName
            val appContext = app.a
            // The version name is looked up through the package manager. A lookup failure, or a
            // null versionName thrown by the !! operator, is caught, so the token is still built
            // with a fallback value.
            val versionName = try {
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName!!
            } catch (e: Exception) {
                ""
            }
            // Like each z1_2 key below, INSTANCE_TOKEN is read through permissionsHandler.a,
            // paired with an object that wraps the same handler. The result feeds appInfo.
            val instanceToken = permissionsHandler.a(z1_2.INSTANCE_TOKEN, ba_2(permissionsHandler))
            val appInfo = o0(
                appId,
                "android",
                packageName,
                versionName,
                instanceToken
            )
            val sdk = ua_2("4.6.0")

            val orientation = permissionsHandler.a(z1_2.DEVICE_ORIENTATION, z9_2(permissionsHandler))
            val layoutSize = permissionsHandler.a(z1_2.LAYOUT_SIZE, ca_2(permissionsHandler))
            val uiMode = permissionsHandler.a(z1_2.UI_MODE, ka_2(permissionsHandler))
            // Only orientation, layout size and UI mode fill screen. Its first three slots stay
            // null, as do several slots of identifiers and device below.
            val screen = ra_2(null, null, null, orientation, layoutSize, uiMode)

            val timezone = permissionsHandler.a(z1_2.TIMEZONE, ja_2(permissionsHandler))
            val deviceId = permissionsHandler.a(z1_2.DEVICE_ID, w9_2(permissionsHandler))
            val identifiers = wa_2(timezone, null, deviceId, null)

            val architecture = permissionsHandler.a(z1_2.ARCHITECTURE, u9_2(permissionsHandler))
            val hpeExperience: Boolean? = permissionsHandler.a(z1_2.HPE_EXPERIENCE, aa_2(permissionsHandler))
            val build = lb_2(architecture, hpeExperience)

            val deviceNameKey = z1_2.DEVICE_NAME
            // DEVICE_NAME is read twice with different wrapper objects, and the two results fill
            // two separate device slots.
            val deviceName = permissionsHandler.a(deviceNameKey, x9_2(permissionsHandler))
            val deviceNameDetail = permissionsHandler.a(deviceNameKey, y9_2(permissionsHandler))
            val device = h2_2(
                null,
                null,
                deviceName,
                deviceNameDetail,
                screen,
                identifiers,
                null,
                null,
                build
            )

            val offset = z2_2.a()
            val bg = mb_2(offset)
            val dspInfo = n2_2(dspCreativeId, dspAwsRegion)
            val ads = m_2(null, campaignId, creativeId, null, dspInfo)

            // This value is read from the static j9_2.b directly, not through the profigResponse
            // parameter.
            val omidInfo = f7_2(j9_2.b.f.a, 3)
            val builder = p_2.a_2()
            builder.c = ads
            // adInfo copies the builder's a, b and d fields and takes ads and omidInfo directly.
            val adInfo = p_2(builder.a, builder.b, ads, builder.d, omidInfo)

            // Consent combines the core token stored under consent_token with two flags that
            // z2_2.a reads by name.
            val consentToken = InternalCore.getToken(bidderTokenBodyBuilder.a.a, "consent_token")
            val childUnderCoppa = z2_2.a("IS_CHILD_UNDER_COPPA")
            val underAgeOfGdprConsent = z2_2.a("IS_UNDER_AGE_OF_GDPR_CONSENT")
            val consent = g9_2(consentToken, childUnderCoppa, underAgeOfGdprConsent)

            // All the assembled parts go to s9_2, and the result of its a() call is turned into
            // the body string with toString().
            val jsonBody = s9_2(null,
                null,
                appInfo,
                sdk,
                device,
                consent,
                bg,
                adInfo,
                null).a().toString()
            // toByteArray encodes in UTF-8 by default. NO_WRAP keeps the Base64 output free of
            // line breaks, so the token is one unbroken string.
            val data = jsonBody.toByteArray()
            Base64.encodeToString(
                data,
                Base64.NO_WRAP
            )
        } else {
            // With the flag off, callers get null instead of a token.
            null
        }
    }
}
