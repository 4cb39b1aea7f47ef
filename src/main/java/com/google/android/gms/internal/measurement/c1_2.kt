package com.google.android.gms.internal.measurement

import java.security.MessageDigest

/** The app's hash of the e-mail or user id that the user service takes as token@serv: MD5, lower-case hex. */
object c1_2 {
    @JvmStatic
    fun n(value: String?): String =
        MessageDigest.getInstance("MD5").digest((value ?: "").toByteArray()).joinToString("") { "%02x".format(it) }
}
