// Stand-in for the Ogury ads SDK's log switch (the SDK is not served).
package com.ogury.core

object OguryLog {
    enum class Level { DEBUG }

    var level: Level? = null; private set

    @JvmStatic fun enable(level: Level) { this.level = level }
}
