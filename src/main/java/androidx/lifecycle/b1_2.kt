package androidx.lifecycle

/**
 * Static members the shrinker merged into one class: the app-wide flag that the user may play and
 * vote (the country needs no registration, or the user is registered), set by HomeViewModel; and a
 * state check.
 */
object b1_2 {
    @JvmField var f = false

    @JvmStatic fun i(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }
}
