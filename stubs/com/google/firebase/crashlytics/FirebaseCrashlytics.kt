// Stand-in for Firebase Crashlytics: the served versions (18.4.3 and later) need a FirebaseApp
// set up from google-services values that this repo does not hold. Keeps the custom keys in
// memory; no report is sent.
package com.google.firebase.crashlytics

import java.util.concurrent.ConcurrentHashMap

class FirebaseCrashlytics private constructor() {
    val customKeys = ConcurrentHashMap<String, String>()

    fun setCustomKey(key: String, value: String) { customKeys[key] = value }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic fun getInstance() = instance
    }
}
