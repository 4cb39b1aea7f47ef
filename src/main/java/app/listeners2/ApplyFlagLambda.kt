/*
 * Passes the stored updateFlag to any FlagListener it is applied to.
 */
package app.listeners2

class ApplyFlagLambda(val updateFlag: Boolean) : (FlagListener) -> Unit {
    override fun invoke(listener: FlagListener) {
        listener.onToggle(updateFlag)
    }

}
