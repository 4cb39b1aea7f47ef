/*
 * Runs one of three actions chosen by kind. Kind 0 sets a view's visibility from a flag. Kind 1
 * fills the fields of dhWrapper: context, package name, resolver, transport, app-state monitor and
 * an application-info builder with app id, package and version name. It then sets dhWrapper.c and
 * hands every event queued in dhWrapper.b to dhWrapper.i. Any other kind forwards a player event
 * from a YTWebView. Within kind 1, every field is filled before the flag is set and the queue is
 * drained.
 */
package com.amazon.device.ads

import android.content.pm.PackageManager
import android.view.View
import com.nordetor.videoplayers.views.YTWebView
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class InitRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val container: h0_2 = target as b0_2
                // If c is true, the view is hidden but keeps its layout space. Otherwise it is
                // shown.
                container.b.visibility = if (container.c) View.INVISIBLE else View.VISIBLE
            }
            1 -> {
                val dhWrapper = target as dh.g
                dhWrapper.d.b()
                dhWrapper.j = dhWrapper.d.a
                dhWrapper.o = dhWrapper.j.packageName
                dhWrapper.k = vg.a_2.e()

                dhWrapper.l = dh.d_2(
                    dhWrapper.j,
                    com.google.firebase.perf.util.i_2(100L, 1L, TimeUnit.MINUTES))

                dhWrapper.m = ug.a_2.a()

                val configResolver = dhWrapper.k
                // The shared instance is created lazily while holding a lock on the class, so
                // concurrent runs get the same one.
                val logSourceFlag = synchronized(vg.f_2::class.java) {
                    if (vg.f_2.b == null) {
                        vg.f_2.b = vg.f_2()
                    }
                    vg.f_2.b
                }

                // Resolve the log source name from remote config, falling back to the cached value
                val logSourceName: String
                // When tg.a_2.a is set, the remote lookup is skipped. Otherwise the remote id is
                // looked up in vg.f_2.c, and a name that is found is also written under the
                // LogSourceName key. If nothing is found, the value from configResolver.d is used
                // when its b() is true, and the fixed fallback otherwise.
                if (!tg.a_2.a) {
                    // -1L is returned when no remote value exists, and it is then looked up in the
                    // map like any other id.
                    val logSourceId = configResolver.a.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
                    val logSourceNames = vg.f_2.c
                    val mappedName = if (logSourceNames.containsKey(logSourceId)) logSourceNames[logSourceId] else null
                    if (mappedName != null) {
                        configResolver.c.e("com.google.firebase.perf.LogSourceName", mappedName)
                        logSourceName = mappedName
                    } else {
                        val cachedName = configResolver.d(logSourceFlag)
                        logSourceName = if (cachedName.b()) cachedName.a() else "FIREPERF"
                    }
                } else {
                    logSourceName = "FIREPERF"
                }
                dhWrapper.h = dh.b_2(dhWrapper.g, logSourceName)

                val stateMonitor = dhWrapper.m
                val reference = WeakReference(dh.g.s)
                // The add holds the list's own monitor, and the entry is a WeakReference, so the
                // list does not keep dh.g.s reachable.
                synchronized(stateMonitor.f) {
                    stateMonitor.f.add(reference)
                }

                val androidApplicationInfo = eh.c_2.J()
                dhWrapper.n = androidApplicationInfo

                val firebaseApp = dhWrapper.d
                firebaseApp.b()
                val appId = firebaseApp.c.b
                androidApplicationInfo.p()
                eh.c_2.y(androidApplicationInfo.b, appId)

                val appInfoBuilder = eh.a_2.E()

                appInfoBuilder.p()
                eh.a_2.y((appInfoBuilder.b as eh.a_2), dhWrapper.o)


                appInfoBuilder.p()
                eh.a_2.z((appInfoBuilder.b as eh.a_2))

                /* This will only work if the version name is specified under versionName attribute
                 * in manifest file.
                 */
                val packageName = dhWrapper.j
                var versionName = ""

                // An unknown package or a null versionName both leave versionName empty, so the
                // builder never receives null.
                try {
                    val pi = packageName.packageManager.getPackageInfo(packageName.packageName, 0)
                    if (pi.versionName != null) {
                        versionName = pi.versionName
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    versionName = ""
                }
                appInfoBuilder.p()
                eh.a_2.A((appInfoBuilder.b as eh.a_2), versionName)

                androidApplicationInfo.p()
                eh.c_2.C(androidApplicationInfo.b, appInfoBuilder.n() as eh.a_2)

                // The flag is set only after every field above is filled. The loop then empties
                // whatever dhWrapper.b holds, passing each event to dhWrapper.i wrapped in u8.q0_2
                // with kind 1.
                dhWrapper.c.set(true)

                while (!dhWrapper.b.isEmpty()) {
                    // poll returns null if the queue became empty after the isEmpty check, and
                    // such nulls are skipped.
                    val event = dhWrapper.b.poll()
                    if (event != null) {
                        dhWrapper.i.execute(u8.q0_2(1, dhWrapper, event))
                    }
                }
            }
            else -> {
                val videoWebView = target as YTWebView
                // Nothing happens when no listener is set.
                videoWebView.mPlayerEventListener?.onPlayerEvent()
            }
        }
    }
}
