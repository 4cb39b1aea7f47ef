package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Entry to the crash reporter; core is where custom keys go.
 */
class CrashReporter private constructor(val core: FirebaseCrashlytics) {
    companion object {
        private val instance by lazy { CrashReporter(FirebaseCrashlytics.getInstance()) }

        fun instance() = instance
    }
}
