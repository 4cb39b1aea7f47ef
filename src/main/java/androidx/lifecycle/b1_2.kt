package androidx.lifecycle

/** App-wide flag: the user may play (the country needs no registration, or the user is logged in). */
object b1_2 {
    @JvmField
    var f: Boolean = false
}
