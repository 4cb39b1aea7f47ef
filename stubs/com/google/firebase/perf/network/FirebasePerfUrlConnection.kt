// Stand-in for Firebase Performance Monitoring: the only served version (22.0.5) needs
// androidx.core 1.13. Connections pass through unmeasured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic fun instrument(connection: Any?): Any? = connection
}
