package com.google.android.gms.internal.ads

/** The app's time label helper and non-null check on a bound view (kept in this package by the code's shrinker): milliseconds as "mm:ss", or "h:mm:ss" from one hour. */
object xl2 {
    @JvmStatic
    fun j(millis: Long): String {
        val total = millis / 1000
        val h = total / 3600
        val m = total / 60 % 60
        val s = total % 60
        return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
    }

    @JvmStatic
    fun j(millis: Int) = j(millis.toLong())

    @JvmStatic
    fun b(value: Any?) {
        checkNotNull(value)
    }
}
