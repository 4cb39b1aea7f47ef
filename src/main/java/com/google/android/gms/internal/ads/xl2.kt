package com.google.android.gms.internal.ads

/** The app's non-null check on a bound view, which the shrinker placed in this package. */
object xl2 {
    @JvmStatic
    fun b(value: Any?) {
        checkNotNull(value)
    }
}
