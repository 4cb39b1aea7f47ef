package loginnav

/** Link actions of the sign-in screen's texts; the taps themselves are handled by the texts' click listeners. */
object RegisterClick : () -> Unit {
    override fun invoke() = Unit
}

object SkipClick : () -> Unit {
    override fun invoke() = Unit
}
