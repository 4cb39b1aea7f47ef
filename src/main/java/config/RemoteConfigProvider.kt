/*
 * Creates the "firebase" remote config at construction, applies settings built from 1800L on the
 * config's executor, calls a() on it, and later parses the block screen entry as JSON.
 */
package config

import blockscreen.BlockScreenConfig
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import gh.c_2
import gh.h_2
import gh.m_2
import ke.f_2

class RemoteConfigProvider {

    val remoteConfig: c_2 =
        f_2.e()
            .c(m_2::class.java)
            .a("firebase")

    init {
        val configSettings = h_2(h_2.a_2().apply { a(1800L) })

        // Applies the settings on the config's own executor.
        Tasks.call(remoteConfig.b, gh.a_2(remoteConfig, configSettings))

        remoteConfig.a()
    }

    fun getBlockScreenConfig(): BlockScreenConfig {
        val configString = remoteConfig.d("config_block_screen")
        // Gson yields null for null or empty input, so a default BlockScreenConfig is returned
        // then.
        val config = Gson().fromJson(
            configString,
            BlockScreenConfig::class.java
        ) ?: BlockScreenConfig()
        return config
    }
}
